package lt.telnolor.neosim.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import lt.telnolor.neosim.Utils;
import lt.telnolor.neosim.events.UpdateReadyEvent;

/**
 * Reads update.json from the server; when its versionCode is above the app's own, downloads the
 * APK that it names into the external files folder and posts a sticky UpdateReadyEvent.
 */
public class UpdateIntentService extends IntentService {

	private static final String TAG = UpdateIntentService.class.getSimpleName();

	public UpdateIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			JSONObject json = new JSONObject(new String(Utils.fetch(this, "update.json"), "UTF-8"));
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			if (json.getInt("versionCode") > versionCode) {
				String apk = json.getString("apk");
				File file = new File(getExternalFilesDir(null), apk);
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(Utils.fetch(this, apk));
				} finally {
					out.close();
				}
				EventBus.getDefault().postSticky(new UpdateReadyEvent(file.getAbsolutePath()));
			}
		} catch (Exception e) {
			Log.e(TAG, "Update check failed", e);
		}
	}
}
