/*
 * Sets up the main screen. The settings button opens a PIN confirmation dialog. The logo opens the
 * eko_url string in a browser. Two image buttons show and toggle the receiver state of the hosting
 * NeosimMain. A further button is shown only when com.samsung.android.sm has a launch intent. The
 * on and off images are alternatives: buildGui shows one from isReceiverOn, and each tap calls
 * toggleOnCheck and then swaps them.
 */
package lt.telnolor.neosim.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import lt.telnolor.neosim.NeosimMain;
import lt.telnolor.neosim.R;
import lt.telnolor.neosim.Utils;

public class MainFragment extends Fragment {

	private MainFragment thisIs;
	private ImageView mNotification_on_btn;
	private ImageView mNotification_off_btn;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stored but not read by any code in this class.
		thisIs = this;
		buildGui();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_layout, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Runs from onActivityCreated, so the views of main_layout are attached and can be looked up
	 * through the activity.
	 */
	private void buildGui() {
		Button prefsButton = getActivity().findViewById(R.id.prefs_button);
		prefsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Utils.confirmPinDialog(getActivity());
			}
		});

		ImageView ecoImage = getActivity().findViewById(R.id.ecofon_logo);

		ecoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = getActivity().getResources().getString(R.string.eko_url);
				if (!url.startsWith("http://") && !url.startsWith("https://"))
				   url = "http://" + url;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
		});

		mNotification_on_btn = getActivity().findViewById(R.id.on_btn);
		mNotification_off_btn = getActivity().findViewById(R.id.off_btn);

		// The host must be NeosimMain. When the receiver is on, the off button is shown so the
		// user can switch it off, and the other way round.
		if (((NeosimMain)getActivity()).isReceiverOn()) {
			showOffButton();
		} else {
			showOnButton();
		}

		// Turning on first updates the activity's state, then shows the off button to match.
		mNotification_on_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NeosimMain) getActivity()).toggleOnCheck(true);
				showOffButton();
			}
		});

		mNotification_off_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NeosimMain) getActivity()).toggleOnCheck(false);
				showOnButton();
			}
		});


		View optimizeCheckContainer = getActivity().findViewById(R.id.optimizeCheckContainer);
        Button optimizeCheckButton = getActivity().findViewById(R.id.optimizeCheckButton);

        // The button's container is hidden when the package manager finds no launch intent for the
        // package.
        if (isSamsungOptimizeOnDevice()) {
            optimizeCheckContainer.setVisibility(View.VISIBLE);
        } else {
            optimizeCheckContainer.setVisibility(View.GONE);
        }

        optimizeCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed launch is caught and reported with a toast instead of crashing.
                try {
                    startActivity(createSamsungOptimizeIntent());
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_launching_samsung_optimize, Toast.LENGTH_LONG).show();
                }
            }
        });

	}

    /**
     * True when getLaunchIntentForPackage finds the package with a launchable activity; it returns
     * null otherwise.
     */
    private boolean isSamsungOptimizeOnDevice() {
        return createSamsungOptimizeIntent() != null;
    }

    private Intent createSamsungOptimizeIntent() {
        return getActivity().getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm");
    }

	/**
	 * Hides off and shows on, then invalidates both so they redraw with their new visibility.
	 */
	private void showOnButton() {
		mNotification_off_btn.setVisibility(View.GONE);
		mNotification_on_btn.setVisibility(View.VISIBLE);
		mNotification_off_btn.invalidate();
		mNotification_on_btn.invalidate();
	}

	private void showOffButton() {
		mNotification_on_btn.setVisibility(View.GONE);
		mNotification_off_btn.setVisibility(View.VISIBLE);
		mNotification_on_btn.invalidate();
		mNotification_off_btn.invalidate();
	}
}
