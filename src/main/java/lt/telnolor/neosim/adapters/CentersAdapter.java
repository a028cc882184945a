/*
 * List adapter that shows each Center's name in a row and marks the row whose name equals the
 * default center string given at construction. getView reuses the row view passed in when there is
 * one, otherwise inflates a new one, then fills it from the list by position.
 */
package lt.telnolor.neosim.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lt.telnolor.neosim.Models.Center;
import lt.telnolor.neosim.R;

public class CentersAdapter extends ArrayAdapter<Center> {

    private String defCenter;
    private ArrayList<Center> centers;
    Activity activity;

    public CentersAdapter(Activity activity, ArrayList<Center> centers, String def) {
        super(activity, R.layout.center_layout, centers);
        this.centers = centers;
        this.activity = activity;
        this.defCenter = def;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View v = view;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.list_item, parent, false);
        }
        Center center = centers.get(position);
        TextView tt = v.findViewById(R.id.text1);
        tt.setText(center.getCenter_name());

        // Both branches set the marker's visibility because a reused row keeps its earlier state.
        // INVISIBLE rather than GONE keeps the icon's space. Matching is by exact, case-sensitive
        // name.
        if (defCenter.equals(center.getCenter_name())) {
            ImageView iv = v.findViewById(R.id.selected_center);
            iv.setVisibility(View.VISIBLE);
        } else {
            ImageView iv = v.findViewById(R.id.selected_center);
            iv.setVisibility(View.INVISIBLE);
        }
        return v;
    }

}
