/*
 * Keeps the synced Settings as one serialized object in the private file "settings", reads whole
 * files from the server, and builds the PIN, add-number and remove-number dialogs. getSettings
 * reads back what saveSettings last wrote, and getAllCenters and the PIN dialog both go through
 * it, so a missing or unreadable file counts as no settings. The number dialogs pass their result
 * to the given IgnoreFragment.
 */
package lt.telnolor.neosim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;

import lt.telnolor.neosim.Models.Center;
import lt.telnolor.neosim.Models.Settings;
import lt.telnolor.neosim.fragments.IgnoreFragment;

public class Utils {

	private static final String SETTINGS_FILE = "settings";

	/**
	 * The settings kept by the last sync, or null when none was kept yet.
	 */
	public static Settings getSettings(Context ctx) {
		try {
			ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(SETTINGS_FILE));
			try {
				return (Settings) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, from a missing file to a class that no longer deserializes, ends here
			// as null.
			return null;
		}
	}

	public static void saveSettings(Context ctx, Settings settings) throws IOException {
		// MODE_PRIVATE overwrites the whole file, so only the latest settings are kept.
		ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(SETTINGS_FILE,
				Context.MODE_PRIVATE));
		try {
			out.writeObject(settings);
		} finally {
			out.close();
		}
	}

	/**
	 * Reads a whole file from the server named by R.string.server_url.
	 */
	public static byte[] fetch(Context ctx, String name) throws IOException {
		// The name is appended to server_url as it stands; a failed connection or an HTTP error
		// status surfaces as an IOException from openStream.
		InputStream in = new URL(ctx.getString(R.string.server_url) + name).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Copies in chunks of up to 8192 bytes until read returns -1 at end of stream; a
			// 20000-byte body takes at least three reads, for example 8192, 8192 and 3616.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static ArrayList<Center> getAllCenters(Activity activity) {
		Settings settings = getSettings(activity);
		// With no kept settings a new empty list comes back, so a first run before any sync shows
		// no centers instead of failing.
		return settings == null ? new ArrayList<Center>() : settings.getCenters();
	}

	/**
	 * Opens PrefsActivity only when the typed PIN is the one of the kept settings.
	 */
	public static void confirmPinDialog(final Activity activity) {
		final EditText pinField = new EditText(activity);
		pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.enter_pin)
				.setView(pinField)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Settings settings = getSettings(activity);
						String pin = pinField.getText().toString();
						// Null settings fail the check before any comparison, and an empty entry
						// matches only an empty kept PIN.
						if (settings != null && pin.equals(settings.getPin())) {
							activity.startActivity(new Intent(activity, PrefsActivity.class));
						} else {
							Toast.makeText(activity, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void addNumberDialog(Activity activity, final IgnoreFragment fragment) {
		final EditText numberField = new EditText(activity);
		numberField.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.add_number)
				.setView(numberField)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String number = numberField.getText().toString().trim();
						// Blank or space-only input is empty after trim, so nothing is added.
						if (number.length() > 0) {
							fragment.addIgnoreItem(number);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void removeNumberDialog(Activity activity, final IgnoreFragment fragment,
			final String id) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.remove_number)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fragment.removeIgnoreItem(id);
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
}
