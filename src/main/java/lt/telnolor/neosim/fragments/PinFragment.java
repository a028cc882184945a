/*
 * Inflates the same main_layout as MainFragment but wires up only its prefs_button, which starts
 * PrefsActivity directly with no PIN step.
 */
package lt.telnolor.neosim.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import lt.telnolor.neosim.PrefsActivity;
import lt.telnolor.neosim.R;

public class PinFragment extends Fragment {

	/**
	 * Set in onActivityCreated but not read by any code in this class.
	 */
	private PinFragment thisIs;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		thisIs = this;
		buildGui();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_layout, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Called from onActivityCreated, so the button is found through the activity's attached views;
	 * the layout's other controls get no listeners here.
	 */
	private void buildGui() {
		Button prefsButton = getActivity().findViewById(
				R.id.prefs_button);
		prefsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(getActivity(), PrefsActivity.class));
			}
		});

	}

}
