/*
 * Lists the numbers stored in the NumberItems table of the app's content provider and lets the
 * user add or remove them. A CursorLoader on the NumberItems URI delivers each cursor to
 * onLoadFinished, which copies every row's _id and number into a Number list and hands it to
 * IgnoreAdapterNew. Adding and removing go through Utils dialogs that receive this fragment.
 * addIgnoreItem and removeIgnoreItem write through the ContentResolver. The provider notifies on
 * the URI the loader watches, so the loader reloads after each change.
 */
package lt.telnolor.neosim.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import lt.telnolor.neosim.Models.Number;
import lt.telnolor.neosim.R;
import lt.telnolor.neosim.Utils;
import lt.telnolor.neosim.adapters.IgnoreAdapterNew;
import lt.telnolor.neosim.contentprovider.DbUtils;

public class IgnoreFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, IgnoreAdapterNew.IgnoreAdapterListener
	{
	
	/**
	 * Loader id matched in onCreateLoader; any other id yields a null loader.
	 */
	private static final int URL_LOADER = 99;
	private static final String TAG = IgnoreFragment.class.getSimpleName();

	private IgnoreFragment thisIs;
	private ArrayList<Number> numbers;
	private IgnoreAdapterNew mAdapter;
	private RecyclerView mRecyclerView;
	
	private Cursor ignoreCursor = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept so the anonymous click listener can pass the fragment itself, since inside the
		// listener "this" is the listener.
		thisIs = this;
		buildGui();
		// The loader starts only after buildGui, because onLoadFinished needs mAdapter to exist.
		getLoaderManager().initLoader(URL_LOADER, null, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.ignore_layout, container, false);
	}
		
	private void buildGui() 
	{
		mRecyclerView = getActivity().findViewById(R.id.ignore_list);
		numbers = new ArrayList<Number>();
		
		// the adapter is filled once the loader delivers data
	    mAdapter = new IgnoreAdapterNew(this);
				
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(mAdapter);
		Button addNumberButton = getActivity().findViewById(R.id.ignore_add_button);
        addNumberButton.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				Utils.addNumberDialog(getActivity(), thisIs);
  			}
		});
	}

	/**
	 * Rebuilds the list from the current cursor, e.g. a row with _id "7" and number "123" becomes
	 * Number(7, "123"). A parse or column error is caught, and the rows read before it are still
	 * handed to the adapter.
	 */
	private void updateArray() {
		numbers.clear();

		try{
			if( ignoreCursor.moveToFirst() ) {
				do {
					String id = ignoreCursor.getString(ignoreCursor.getColumnIndex(BaseColumns._ID));
					String number = ignoreCursor.getString(ignoreCursor.getColumnIndex("number"));
					numbers.add(new Number(Integer.parseInt(id), number));
				}while(ignoreCursor.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		mAdapter.setIgnoreList(numbers);
		mAdapter.notifyDataSetChanged();
	}

	public void addIgnoreItem(String number) 
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("number", number);
		
		// The table URI takes the provider's insert branch, and its change notification makes the
		// loader reload.
		getActivity().getContentResolver().insert(DbUtils.getUri("NumberItems"), contentValues);
	}
	
	public void removeIgnoreItem(String id) 
	{
		// Uses the table URI, not NumberItems/id, so the provider deletes by the "_id = ?"
		// selection with the id as its argument.
		getActivity().getContentResolver().delete(DbUtils.getUri("NumberItems"), "_id = ?",
				new String[]{ id });	
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		CursorLoader cursorLoader = null;
		switch (id)
		{
			case URL_LOADER:
				cursorLoader = new CursorLoader(getActivity(), DbUtils.getUri("NumberItems"), null, null,
					    null, null);
				break;
		}
		return cursorLoader;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) 
	{
		Log.d(TAG, "onLoadFinished");
		
		ignoreCursor = data;
		updateArray();
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Called when the loader's data is no longer valid; closes the last delivered cursor if
		// one was received.
		if (ignoreCursor != null)
		{
			ignoreCursor.close();
		}
	}
	@Override
	public void onDeleteIgnoreItem(int id) {
		Utils.removeNumberDialog(getActivity(), this, String.valueOf(id));
	}
}// class IgnoreFragment
