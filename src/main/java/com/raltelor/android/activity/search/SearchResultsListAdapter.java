/*
 * Lists search results, showing each result's title in the row's title text.
 */
package com.raltelor.android.activity.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.activity.search.model.CRData;

import java.util.List;

/**
 * The search screen's result rows, one title a result. Written from its caller (SearchAllActivity).
 */
public class SearchResultsListAdapter extends ArrayAdapter<CRData> {

	public SearchResultsListAdapter(Context context, List<CRData> results) {
		super(context, R.layout.single_textview_row_no_arrow_search_row, R.id.rowTitle, results);
	}

	/**
	 * The base adapter inflates or reuses the row and fills rowTitle with the item's toString; the
	 * next line overwrites that text with the title.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.rowTitle)).setText(getItem(position).getTitle());
		return row;
	}
}
