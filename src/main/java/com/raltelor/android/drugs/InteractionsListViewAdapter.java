/*
 * Turns a flat list of section-title strings and drug interaction entries into rows for a list
 * view whose header rows stay pinned while scrolling. The constructor converts the raw list into
 * line items once, and getView builds each row from them. Tapping a content row looks up that
 * interaction's detail text and shows it under the row. The adapter keeps a reference to the one
 * open detail view, so opening another row closes the previous one.
 */
package com.raltelor.android.drugs;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.raltelor.android.R;
import com.raltelor.android.drugs.model.DrugInteractionLineItem;
import com.raltelor.android.reference.view.LocatableLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;

public class InteractionsListViewAdapter extends ArrayAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {
	private ArrayList<DrugInteractionLineItem> mItems;
	private static final int VIEW_TYPE_CONTENT = 0;
	private static final int VIEW_TYPE_HEADER = 1;
	private static final int VIEW_TYPE_SUBHEADER = 2;
	/**
	 * Detail view of the row whose detail is currently open, or null when none is; only one detail
	 * is shown at a time.
	 */
	private TextView mLastDetailTextView;

	public InteractionsListViewAdapter(Context context, int resource, List<Object> items) {
		super(context, resource, items);
		mItems = getItems(items);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows come from mItems rather than from the list held by the ArrayAdapter base, and a new
		// view is inflated on every call.
		final DrugInteractionLineItem item = mItems.get(position);
		int viewType = getItemViewType(item);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		final TextView textViewDetail;
		TextView textView = null;
		if (viewType == VIEW_TYPE_HEADER) {
			v = inflater.inflate(R.layout.content_section_header_item, null);
			textView = (TextView) v.findViewById(R.id.text);
		} else if (viewType == VIEW_TYPE_SUBHEADER) {
			v = inflater.inflate(R.layout.content_section_sub_header_item, null);
			textView = (TextView) v.findViewById(R.id.text);
		} else {
			v = inflater.inflate(R.layout.text_line_item, null);
			textView = (TextView) v.findViewById(R.id.text);
			textViewDetail = (TextView) v.findViewById(R.id.textDetail);
			// Only content rows react to taps; header rows get no listener.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePreviousTextViewDetail();
					String detail = getLineItemDetail(item);
					textViewDetail.setText(detail);
					if (mLastDetailTextView != null) {
						// Rows are compared by their detail view. Tapping the row whose detail is
						// already open leaves it closed.
						if (mLastDetailTextView != textViewDetail) {
							mLastDetailTextView = textViewDetail;
							textViewDetail.setVisibility(View.VISIBLE);
						} else {
							mLastDetailTextView = null;
						}
					} else {
						mLastDetailTextView = textViewDetail;
						textViewDetail.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		textView.setText(item.text);
		textView.setMovementMethod(LocatableLinkMovementMethod.getInstance());
		return v;
	}

	private void closePreviousTextViewDetail() {
		if (mLastDetailTextView != null) {
			mLastDetailTextView.setVisibility(View.GONE);
		}
	}

	private ArrayList<DrugInteractionLineItem> getItems(List<Object> dataItems) {
		ArrayList<DrugInteractionLineItem> items = new ArrayList<DrugInteractionLineItem>();
		// Positions count from 1 and advance for every input object, so each interaction records
		// the position of the latest string before it. For example, ["A", d1, d2, "B", d3] gives
		// d1 and d2 a first position of 1 and d3 a first position of 4. Items before any string
		// keep 1.
		int pos = 1;
		int sectionFirstPosition = pos;
		for (Object data : dataItems) {
			if (data instanceof DrugSingleInteraction) {
				String name = ((DrugSingleInteraction) data).getDrugName();
				int id = ((DrugSingleInteraction) data).getInteractionID();
				DrugInteractionLineItem item = new DrugInteractionLineItem(id, name, sectionFirstPosition, false, false, true);
				items.add(item);
			}
			if (data instanceof String) {
				String name = (String) data;
				sectionFirstPosition = pos;
				DrugInteractionLineItem item = new DrugInteractionLineItem(-1, name, sectionFirstPosition, true, false, false);
				items.add(item);
			}
			pos++;
		}
		return items;
	}

	private int getItemViewType(DrugInteractionLineItem item) {
		return item.isHeader ? VIEW_TYPE_HEADER : item.isSubsection ? VIEW_TYPE_SUBHEADER : VIEW_TYPE_CONTENT;
	}

	private String getLineItemDetail(DrugInteractionLineItem item) {
		// String-built items carry id -1, so they get an empty detail without a lookup.
		String detailText = item.id > 0 ? InteractionsDataUtil.getInteractionDetailText(item.id) : "";
		return detailText;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three VIEW_TYPE constants, which the list view uses to keep row kinds apart
		// when reusing views.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(mItems.get(position));
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned at the top while their section scrolls.
		return viewType == VIEW_TYPE_HEADER;
	}
}
