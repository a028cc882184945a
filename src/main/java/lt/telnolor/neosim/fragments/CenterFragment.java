/*
 * Shows the list of centers from Utils.getAllCenters, marks the center passed to newInstance as
 * the default through the adapter, and hands a tapped center's name to the hosting PrefsActivity.
 */
package lt.telnolor.neosim.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import lt.telnolor.neosim.Models.Center;
import lt.telnolor.neosim.PrefsActivity;
import lt.telnolor.neosim.R;
import lt.telnolor.neosim.Utils;
import lt.telnolor.neosim.adapters.CentersAdapter;

@Deprecated
public class CenterFragment extends Fragment {

	private static final String KEY_CENTER = "center";

	private String defCenter;
	private ArrayList<Center> centers;
	private CenterFragment thisIs;

	/**
	 * The center goes into the arguments Bundle, which onCreate reads back, so it survives
	 * fragment recreation.
	 */
	public static CenterFragment newInstance(String center) {
		Bundle args = new Bundle();
		args.putString(KEY_CENTER, center);
		CenterFragment fragment = new CenterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		buildGui();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.center_layout, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments set by newInstance; if the fragment is built without them,
		// getArguments returns null.
		defCenter = getArguments().getString(KEY_CENTER);
	}

	/**
	 * Called from onActivityCreated, after onCreateView, so that center_list can be found through
	 * the activity.
	 */
	private void buildGui() {
		centers = Utils.getAllCenters(getActivity());
		ListView list = getActivity().findViewById(
				R.id.center_list);
		CentersAdapter cAdapter = new CentersAdapter(getActivity(), centers,
				defCenter);
		list.setAdapter(cAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {

				// The position indexes the same centers list the adapter shows, and the host must
				// be a PrefsActivity for the cast to succeed.
				Log.e("ECOFON", "Selected center: " + centers.get(position).getCenter_name());
				((PrefsActivity)getActivity()).setCenter(centers.get(position).getCenter_name());

			}
		});
	}
}
