/*
 * Runs NeosimMain under Robolectric and checks what the user sees: which fragment a start shows,
 * the alarms it schedules, the on and off buttons, the PIN gate to PrefsActivity, the logo link
 * and the optimizer shortcut. The static helpers start the activity, keep settings in the app's
 * storage before a start, and answer the latest dialog; PrefsTest and SyncTest reuse them.
 */
package lt.telnolor.neosim;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lt.telnolor.neosim.Models.Center;
import lt.telnolor.neosim.Models.Settings;
import lt.telnolor.neosim.alarm.AlarmHelper;
import lt.telnolor.neosim.fragments.MainFragment;
import lt.telnolor.neosim.fragments.PinFragment;
import lt.telnolor.neosim.services.SyncService;
import lt.telnolor.neosim.update.UpdateIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Application app = RuntimeEnvironment.getApplication();

	static NeosimMain startMain() {
		// setup takes the activity through create, start and resume, so it has called showFragment
		// and registered on the event bus.
		return Robolectric.buildActivity(NeosimMain.class).setup().get();
	}

	static void keepSettings(String pin, String... centers) throws Exception {
		ArrayList<Center> list = new ArrayList<Center>();
		for (String center : centers) {
			list.add(new Center(center));
		}
		// Written through Utils.saveSettings, so only activities started afterwards read it; one
		// already showing keeps its fragment.
		Utils.saveSettings(RuntimeEnvironment.getApplication(), new Settings(pin, list));
	}

	/** Types into the latest dialog's field, when given, and presses one of its buttons. */
	static void answer(String typed, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A null text is for dialogs without an input view, such as the remove-number
		// confirmation.
		if (typed != null) {
			((EditText) shadowOf(dialog).getView()).setText(typed);
		}
		dialog.getButton(button).performClick();
		// Idling runs what the click queued on the main looper, so toasts and started activities
		// are visible to the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object shown(NeosimMain main) {
		return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void startShowsFragmentForSettingsAndSchedulesAlarmsOnce() throws Exception {
		NeosimMain main = startMain();
		// No settings were kept yet, so getSettings gives null and the PIN fragment shows.
		assertTrue(shown(main) instanceof PinFragment);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		Map<String, Intent> started = new HashMap<String, Intent>();
		// Keyed by the target service class, so a size of two with both keys present means one
		// alarm starts SyncService and one starts UpdateIntentService.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			started.put(intent.getComponent().getClassName(), intent);
		}
		assertEquals(2, started.size());
		assertTrue(started.get(SyncService.class.getName()).getBooleanExtra("start_sync_now", false));
		assertTrue(started.containsKey(UpdateIntentService.class.getName()));
		// A second initAlarms, as a later onCreate makes, must leave the count at two rather than
		// add alarms.
		AlarmHelper.initAlarms(main);
		assertEquals(2, alarms.getScheduledAlarms().size());

		keepSettings("1234");
		// A fresh activity reads the PIN kept just before, so it shows MainFragment.
		assertTrue(shown(startMain()) instanceof MainFragment);
	}

	@Test
	public void onOffButtonsSwapAndTheStateIsKept() throws Exception {
		keepSettings("1234");
		NeosimMain main = startMain();
		// The receiver state defaults to off, so only the on button is shown.
		assertEquals(View.GONE, main.findViewById(R.id.off_btn).getVisibility());
		main.findViewById(R.id.on_btn).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.on_btn).getVisibility());

		// A new activity must read the on state that the first click stored.
		NeosimMain again = startMain();
		assertEquals(View.VISIBLE, again.findViewById(R.id.off_btn).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.on_btn).getVisibility());
		again.findViewById(R.id.off_btn).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.on_btn).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.off_btn).getVisibility());
		assertFalse(again.isReceiverOn());
	}

	@Test
	public void prefsOpenOnlyOnTheRightPin() throws Exception {
		keepSettings("1234");
		NeosimMain main = startMain();
		// An empty entry fails as well, since it differs from the kept PIN.
		for (String wrong : new String[]{"4321", ""}) {
			main.findViewById(R.id.prefs_button).performClick();
			answer(wrong, DialogInterface.BUTTON_POSITIVE);
			assertNull(shadowOf(main).getNextStartedActivity());
			assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
		}
		main.findViewById(R.id.prefs_button).performClick();
		answer("1234", DialogInterface.BUTTON_POSITIVE);
		assertEquals(PrefsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pinFragmentOpensPrefsWithoutDialog() {
		// Without kept settings the PinFragment's prefs button opens PrefsActivity directly, and
		// no dialog is created.
		NeosimMain main = startMain();
		main.findViewById(R.id.prefs_button).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(PrefsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoOpensTheWebPage() throws Exception {
		keepSettings("1234");
		NeosimMain main = startMain();
		main.findViewById(R.id.ecofon_logo).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://" + app.getString(R.string.eko_url)), browser.getData());
	}

	@Test
	public void optimizerShortcutShowsOnlyWhenInstalled() throws Exception {
		keepSettings("1234");
		// Without a resolvable launcher in the optimizer package the shortcut stays hidden.
		assertEquals(View.GONE, startMain().findViewById(R.id.optimizeCheckContainer).getVisibility());

		ResolveInfo optimizer = new ResolveInfo();
		optimizer.activityInfo = new ActivityInfo();
		optimizer.activityInfo.packageName = "com.samsung.android.sm";
		optimizer.activityInfo.name = "com.samsung.android.sm.Main";
		// Registering a launcher activity for that package is what makes the next started activity
		// show the shortcut.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.samsung.android.sm"), optimizer);
		NeosimMain main = startMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.optimizeCheckContainer).getVisibility());
		main.findViewById(R.id.optimizeCheckButton).performClick();
		assertEquals("com.samsung.android.sm.Main",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The launch fails when no activity answers it.
		shadowOf(app).checkActivities(true);
		main.findViewById(R.id.optimizeCheckButton).performClick();
		// The failed launch shows the matching error string as a toast.
		assertEquals(app.getString(R.string.error_launching_samsung_optimize),
				ShadowToast.getTextOfLatestToast());
	}
}
