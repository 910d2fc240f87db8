/*
 * Feeds a RecyclerView laid out by SuperSLIM with drug interaction rows framed by two divider
 * rows, one above the list and one below it. setData turns the raw list of section-title strings
 * and interaction entries into line items and builds both dividers. As a result, adapter position
 * 0 and the last position are dividers, and each position p in between shows item p - 1.
 * setImmediatePageNames only stores the neighbouring page names, and setData copies them into the
 * dividers, so the names must be set first to appear. The caller tracks which content row shows
 * its interaction detail through setExpandedPosition.
 */
package com.raltelor.android.drugs;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.contentviewer.DataViewHolder;
import com.raltelor.android.contentviewer.DividerLineItem;
import com.raltelor.android.contentviewer.DividerViewHolder;
import com.raltelor.android.drugs.model.DrugInteractionLineItem;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

public class InteractionsSectionDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<Object> mSectionList;
	public boolean isPreviousPageAvailable;
	public boolean isNextPageAvaialable;
	ArrayList<DrugInteractionLineItem> mItems;
	String previousPageName;
	String nextPageName;
	public boolean isAnimationApplicable;
	public int dividerBottomHeight;
	String mCurrentSectionTitle;
	int mTotalItemCount;
	int sectionFirstPosition;
	/**
	 * Adapter position, divider offset included, of the content row whose detail is shown; -1
	 * means none. setData resets it.
	 */
	int mExpandedPosition = -1;
	DividerLineItem[] mDividerLineItems;
	Context mContext;
	DataViewHolder.DataListClickListener mInteractionListClickListener;

	private static final int VIEW_TYPE_CONTENT = 0;
	private static final int VIEW_TYPE_HEADER = 1;
	private static final int VIEW_TYPE_SUBHEADER = 2;
	protected static final int VIEW_TYPE_DIVIDER = 3;

	/**
	 * Create a new instance of the SectionDataAdapter
	 */
	public InteractionsSectionDataAdapter(Context context, DataViewHolder.DataListClickListener dataListClickListener) {
		super();
		mInteractionListClickListener = dataListClickListener;
		mContext = context;
	}

	public void setData(List<Object> dataItems) {
		mItems = getItems(dataItems);
		mDividerLineItems = new DividerLineItem[2];
		// Two extra rows for the dividers; three items give a count of 5, with dividers at 0 and
		// 4.
		mTotalItemCount = mItems.size() + 2;
		mDividerLineItems[0] = new DividerLineItem(null, RaltelorApplication.get().getString(R.string.divider_pull_text), 0, false, false, true, false, 0,
				previousPageName, false);
		// The bottom divider's section starts at its own position, the last one.
		mDividerLineItems[1] = new DividerLineItem(null, RaltelorApplication.get().getString(R.string.divider_pull_text), mTotalItemCount - 1, false,
				false, true, false, 0, nextPageName, true);
		mExpandedPosition = -1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 || position == mTotalItemCount - 1) {
			return VIEW_TYPE_DIVIDER;
		} else {
			return mItems.get(position - 1).isHeader ? VIEW_TYPE_HEADER
					: mItems.get(position - 1).isSubsection ? VIEW_TYPE_SUBHEADER : VIEW_TYPE_CONTENT;
		}
	}

	@Override
	public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		final View view;
		final DataViewHolder holder;

		if (viewType == VIEW_TYPE_HEADER) {
			view = inflater.inflate(R.layout.content_section_header_item, parent, false);
			// Header and subheader rows get no click listener; only content rows report taps.
			holder = new DataViewHolder(view, null);
		} else if (viewType == VIEW_TYPE_SUBHEADER) {
			view = inflater.inflate(R.layout.content_section_sub_header_item, parent, false);
			holder = new DataViewHolder(view, null);
		} else if (viewType == VIEW_TYPE_DIVIDER) {
			view = inflater.inflate(R.layout.clinical_page_divider_item, parent, false);
			holder = new DividerViewHolder(view, parent.getContext());
		} else {

			// Default uses a standard TextView.
			view = inflater.inflate(R.layout.text_line_item, parent, false);
			holder = new DataViewHolder(view, mInteractionListClickListener);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Standard recycler view stuff. Resolve the view from the holder and
		// set any values to fill in contents of view.

		final View itemView = holder.itemView;

		int thisSectionFirstPosition =0;

		if (holder instanceof DividerViewHolder) {
			DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
			dividerViewHolder.bindItem(mDividerLineItems[position == 0 ? 0 : 1]);
			// The height is read from the bottom divider only, and only until a nonzero value is
			// stored. On an early bind the view may not be measured yet, which leaves 0, so a
			// later bind tries again.
			if (position != 0 && dividerBottomHeight == 0) {
				dividerBottomHeight = itemView.getMeasuredHeight();
			}
			thisSectionFirstPosition = mDividerLineItems[position == 0 ? 0 : 1].sectionFirstPosition;
		} else if (position > 0 && holder instanceof DataViewHolder) {
			DrugInteractionLineItem item = mItems.get(position - 1);
			DataViewHolder dataViewHolder = (DataViewHolder) holder;
			dataViewHolder.bindItem(item.text);
			if (item.isListItem) {
				// Detail text is fetched on each bind of the expanded row and hidden when empty,
				// so an item without a positive id never opens.
				if (position == mExpandedPosition) {
					String detail = getLineItemDetail(item);
					if (detail != null && detail.length() > 0) {
						dataViewHolder.textViewDetail.setVisibility(View.VISIBLE);
						dataViewHolder.textViewDetail.setText(detail);
					} else {
						dataViewHolder.textViewDetail.setVisibility(View.GONE);
					}
				} else {
					// A recycled holder may still show another row's detail, so every content row
					// that is not expanded hides it explicitly.
					dataViewHolder.textViewDetail.setVisibility(View.GONE);
				}
			}

			thisSectionFirstPosition = item.sectionFirstPosition;
		}

		final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
		// Every row, dividers included, uses the linear section manager; the first position tells
		// SuperSLIM which section header the row belongs to.
		lp.setSlm(LinearSLM.ID);
		lp.setFirstPosition(thisSectionFirstPosition);
		itemView.setLayoutParams(lp);

	}

	@Override
	public int getItemCount() {
		return mTotalItemCount;
	}

	public String getCurrentSectionTitle() {
		return mCurrentSectionTitle;
	}

	private ArrayList<DrugInteractionLineItem> getItems(List<Object> dataItems) {
		ArrayList<DrugInteractionLineItem> items = new ArrayList<DrugInteractionLineItem>();
		int pos = 1;
		// Positions start at 1 because the top divider holds adapter position 0. Each header's
		// stored position therefore equals its adapter position as long as every input object is a
		// string or an interaction. For example, ["A", d1, "B", d2] puts A at 1 with d1 under 1,
		// and B at 3 with d2 under 3.
		sectionFirstPosition = pos;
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

	private String getLineItemDetail(DrugInteractionLineItem item) {
		// Ids of 0 or below, such as the -1 of header items, return an empty string without a
		// lookup.
		return item.id > 0 ? InteractionsDataUtil.getInteractionDetailText(item.id) : "";
	}

	public void setExpandedPosition(int expandedPosition) {
		// Does not notify the adapter; the caller has to request a rebind of the old and new rows
		// for the change to show.
		this.mExpandedPosition = expandedPosition;
	}

	public int getExpandedPosition() {
		return mExpandedPosition;
	}

	public void setImmediatePageNames(String previousPageName, String nextPageName, boolean isPreviousPageAvailable, boolean isNextPageAvaialable) {
		this.previousPageName = previousPageName;
		this.nextPageName = nextPageName;
		this.isNextPageAvaialable = isNextPageAvaialable;
		// The stored page names reach the dividers only on the next setData call.
		this.isPreviousPageAvailable = isPreviousPageAvailable;
	}

}
