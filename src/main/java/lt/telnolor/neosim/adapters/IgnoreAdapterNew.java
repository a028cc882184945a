package lt.telnolor.neosim.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lt.telnolor.neosim.Models.Number;
import lt.telnolor.neosim.R;

/**
 * Shows no rows until setIgnoreList is called.
 */
public class IgnoreAdapterNew extends RecyclerView.Adapter<IgnoreAdapterNew.ViewHolder> {

    private ArrayList<Number> ignoreList; // This is the ArrayList that holds all the Numbers

    // The listener that listens for items being deleted
    public interface IgnoreAdapterListener {
        void onDeleteIgnoreItem(int index);
    } // End interface IgnoreAdapterListener


    private final IgnoreAdapterListener mListener;

    public IgnoreAdapterNew(IgnoreAdapterListener _listener) {
        mListener = _listener;
    }

    // Inflate (add) the new layout to the new view
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ignore, parent, false);
        return new ViewHolder(v);
    }

    // Set the contents of the new layout from the data set
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        int index = holder.getAdapterPosition(); // Get the position in the adapter of this item
        holder.number.setText(ignoreList.get(index).getNumber());
        // A fresh listener is attached on every bind, so a recycled holder never fires for the
        // item it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener receives the item's id from getId(), not its position in the
                    // list.
                    mListener.onDeleteIgnoreItem(ignoreList.get(position).getId());
                }
            }
        });
    }

    // Return the number of items in the data set
    @Override
    public int getItemCount() {
        return (null == ignoreList ? 0 : ignoreList.size());  // Must check for null in case we have not set a List YET
    }

    /**
     * The list is kept by reference and the adapter is not notified here; call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setIgnoreList(ArrayList<Number> _ignoreList) {
        ignoreList = _ignoreList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView number;
        public Button delete;

        public ViewHolder(View _v) {
            super(_v);
            number = _v.findViewById(R.id.text1);
            delete = _v.findViewById(R.id.del_button);
        } // End ViewHolder constructor
    } // End class ViewHolder
} // End class IgnoreAdapterNew
