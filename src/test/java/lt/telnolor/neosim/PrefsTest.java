/*
 * Checks PrefsActivity's two lists and the provider behind the ignore list. The ignore list fills
 * through a loader, so ignored polls until the expected row count shows, while the center list
 * needs its rows built before reading. The provider test drives DataProvider through table and row
 * URIs of NumberItems, reading back each result with count.
 */
package lt.telnolor.neosim;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lt.telnolor.neosim.contentprovider.DataProvider;
import lt.telnolor.neosim.contentprovider.DbUtils;

import static lt.telnolor.neosim.MainTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	private static PrefsActivity startPrefs() {
		return Robolectric.buildActivity(PrefsActivity.class).setup().get();
	}

	/** The ignore list's numbers, once the loader has delivered the expected count of rows. */
	private static List<String> ignored(PrefsActivity prefs, int count) throws InterruptedException {
		ViewGroup list = (ViewGroup) prefs.findViewById(R.id.ignore_list);
		// Up to 300 waits of 10 ms, about three seconds; on timeout it returns the rows shown so
		// the assert reports the difference instead of hanging.
		for (int i = 0; i < 300 && list.getChildCount() != count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
		}
		return numbers;
	}

	/** The centers that the list shows, the marked one with a "*". */
	private static List<String> centers(PrefsActivity prefs) {
		ListView list = (ListView) prefs.findViewById(R.id.center_list);
		// populateItems makes the ListView build its child rows from the adapter so getChildCount
		// sees them.
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			boolean marked = row.findViewById(R.id.selected_center).getVisibility() == View.VISIBLE;
			names.add(((TextView) row.findViewById(R.id.text1)).getText() + (marked ? "*" : ""));
		}
		return names;
	}

	@Test
	public void ignoreListFollowsAddAndDelete() throws Exception {
		PrefsActivity prefs = startPrefs();
		assertEquals(Arrays.asList("1", "8", "00370", "+370"), ignored(prefs, 4));

		ContentResolver resolver = prefs.getContentResolver();
		prefs.findViewById(R.id.ignore_add_button).performClick();
		// Empty input is dropped, so the provider still holds four rows; counting there does not
		// depend on the list refreshing.
		answer("", DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, count(resolver, DbUtils.getUri("NumberItems"), null));
		prefs.findViewById(R.id.ignore_add_button).performClick();
		answer("112", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("1", "8", "00370", "+370", "112"), ignored(prefs, 5));

		ViewGroup list = (ViewGroup) prefs.findViewById(R.id.ignore_list);
		// Child 1 is "8"; cancelling keeps it, confirming removes it.
		list.getChildAt(1).findViewById(R.id.del_button).performClick();
		answer(null, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(5, count(resolver, DbUtils.getUri("NumberItems"), null));
		list.getChildAt(1).findViewById(R.id.del_button).performClick();
		answer(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("1", "00370", "+370", "112"), ignored(prefs, 4));
	}

	@Test
	public void centersShowTheMarkOnTheChosenOne() throws Exception {
		// Three centers are kept before the start, with none chosen yet, so none is marked.
		MainTest.keepSettings("1234", "North", "South", "West");
		PrefsActivity prefs = startPrefs();
		assertEquals(Arrays.asList("North", "South", "West"), centers(prefs));

		ListView list = (ListView) prefs.findViewById(R.id.center_list);
		// Clicking "South" stores it as the chosen center and replaces the list fragment; idling
		// commits that replacement.
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("North", "South*", "West"), centers(prefs));
		// A new PrefsActivity reads the stored choice, so the mark survives.
		assertEquals(Arrays.asList("North", "South*", "West"), centers(startPrefs()));
	}

	private static int count(ContentResolver resolver, Uri uri, String selection, String... args) {
		Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void providerAnswersTableAndRowUris() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri table = DbUtils.getUri("NumberItems");
		ContentValues values = new ContentValues();
		values.put("number", "112");
		Uri row = resolver.insert(table, values);
		// After the four starting rows the new row gets id 5, returned as the table URI plus that
		// id.
		assertEquals(Uri.withAppendedPath(table, "5"), row);
		assertEquals(5, count(resolver, table, null));
		assertEquals(1, count(resolver, row, null));
		assertEquals(1, count(resolver, row, "number = ?", "112"));
		// A selection on a row URI narrows that row further: "8" is not its number, so nothing
		// matches.
		assertEquals(0, count(resolver, row, "number = ?", "8"));

		values.put("number", "113");
		assertEquals(0, resolver.update(row, values, "number = ?", new String[]{"8"}));
		// Expects 0 even though "1" matches another row, so the row id must bind to the whole
		// selection, or clause included.
		assertEquals(0, resolver.update(row, values, "number = ? or number = ?", new String[]{"8", "1"}));
		assertEquals(1, resolver.update(row, values, null, null));
		assertEquals(1, count(resolver, table, "number = ?", "113"));
		assertEquals(0, resolver.delete(row, "number = ?", new String[]{"8"}));
		assertEquals(0, resolver.delete(row, "number = ? or number = ?", new String[]{"8", "1"}));
		// A null selection acts on the row alone, and the table is back to four rows.
		assertEquals(1, resolver.delete(row, null, null));
		assertEquals(4, count(resolver, table, null));

		DataProvider provider = (DataProvider) resolver.acquireContentProviderClient(table)
				.getLocalContentProvider();
		// insertRaw runs the SQL as given and is expected to return id 0 instead of the new row's
		// id.
		assertEquals(Uri.withAppendedPath(table, "0"),
				provider.insertRaw(table, "insert into NumberItems (number) values ('999')"));
		assertEquals(1, count(resolver, table, "number = ?", "999"));

		// Both an unknown table and an insert on a row URI are rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> resolver.query(DbUtils.getUri("Other"), null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(row, values));
	}
}
