package lt.telnolor.neosim;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import lt.telnolor.neosim.fragments.CenterFragment;
import lt.telnolor.neosim.fragments.IgnoreFragment;

/**
 * Shows the centers, with the chosen one marked, above the ignore list.
 */
public class PrefsActivity extends FragmentActivity {

	private static final String KEY_CENTER = "center";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prefs_layout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.ignore_frame, new IgnoreFragment()).commit();
			showCenters();
		}
	}

	/**
	 * Keeps the chosen center and shows the list again with the mark on it.
	 */
	public void setCenter(String name) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString(KEY_CENTER, name).apply();
		showCenters();
	}

	private void showCenters() {
		String center = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_CENTER, "");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.center_frame, CenterFragment.newInstance(center)).commit();
	}
}
