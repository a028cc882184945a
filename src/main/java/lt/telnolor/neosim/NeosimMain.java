/*
 * Chooses the first screen from the kept settings, swaps it when a sync posts new ones, and opens
 * the package installer when a downloaded update is announced. It listens on the default EventBus
 * only between onStart and onStop, and keeps the receiver's on or off state in the default shared
 * preferences.
 */
package lt.telnolor.neosim;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import lt.telnolor.neosim.Models.Settings;
import lt.telnolor.neosim.alarm.AlarmHelper;
import lt.telnolor.neosim.events.SettingsEvent;
import lt.telnolor.neosim.events.UpdateReadyEvent;
import lt.telnolor.neosim.fragments.MainFragment;
import lt.telnolor.neosim.fragments.PinFragment;

/**
 * The launcher. Shows MainFragment when the synced settings hold a PIN, else PinFragment.
 */
public class NeosimMain extends FragmentActivity {

	private static final String KEY_RECEIVER_ON = "receiver_on";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmHelper.initAlarms(this);
		showFragment(Utils.getSettings(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void showFragment(Settings settings) {
		Fragment fragment;
		// isEmpty catches a null and an empty PIN alike, so both show PinFragment.
		if (settings != null && !TextUtils.isEmpty(settings.getPin())) {
			fragment = new MainFragment();
		} else {
			fragment = new PinFragment();
		}
		// replace swaps out whatever an earlier call showed instead of stacking fragments in the
		// content view.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
	}

	/**
	 * MAIN moves delivery off the posting service's worker thread onto the main thread that
	 * fragment transactions need.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSettingsEvent(SettingsEvent event) {
		showFragment(event.getSettings());
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onUpdateReadyEvent(UpdateReadyEvent event) {
		// Removed first, or each later register in onStart would deliver it again and reopen the
		// installer.
		EventBus.getDefault().removeStickyEvent(event);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(event.getPath())),
				"application/vnd.android.package-archive");
		startActivity(install);
	}

	public boolean isReceiverOn() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_RECEIVER_ON, false);
	}

	public void toggleOnCheck(boolean on) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(KEY_RECEIVER_ON, on).apply();
	}
}
