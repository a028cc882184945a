package lt.telnolor.neosim.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import lt.telnolor.neosim.Models.Center;
import lt.telnolor.neosim.Models.Settings;
import lt.telnolor.neosim.Utils;
import lt.telnolor.neosim.events.SettingsEvent;

/**
 * Started by the sync alarm with "start_sync_now": fetches settings.json from the server, keeps it
 * as the Settings and posts a SettingsEvent. An unreachable server or a bad answer is logged and
 * changes nothing.
 */
public class SyncService extends IntentService {

	private static final String TAG = SyncService.class.getSimpleName();

	public SyncService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (!intent.getBooleanExtra("start_sync_now", false)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(new String(Utils.fetch(this, "settings.json"), "UTF-8"));
			JSONArray names = json.getJSONArray("centers");
			ArrayList<Center> centers = new ArrayList<Center>();
			for (int i = 0; i < names.length(); i++) {
				centers.add(new Center(names.getString(i)));
			}
			Settings settings = new Settings(json.getString("pin"), centers);
			Utils.saveSettings(this, settings);
			EventBus.getDefault().post(new SettingsEvent(settings));
		} catch (Exception e) {
			Log.e(TAG, "Sync failed", e);
		}
	}
}
