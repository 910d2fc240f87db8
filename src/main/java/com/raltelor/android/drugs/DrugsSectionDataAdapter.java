package com.raltelor.android.drugs;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.contentviewer.ContentSectionDataAdapter;
import com.raltelor.android.contentviewer.CrossLink;
import com.raltelor.android.contentviewer.DataViewHolder;
import com.raltelor.android.contentviewer.DividerLineItem;
import com.raltelor.android.contentviewer.DividerViewHolder;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.drugs.model.DrugMonographSection;
import com.raltelor.android.util.StringUtil;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

/**
 * Section data adapter to display drug monograph data sections
 */

public class DrugsSectionDataAdapter extends ContentSectionDataAdapter {

	/**
	 * Kept by reference, not copied; line items are built from it when setImmediatePageNames runs.
	 */
	List<DrugMonographSection> mSectionList;

	protected static final int VIEW_TYPE_DIVIDER = 6;
	public boolean isPreviousPageAvailable;
	public boolean isNextPageAvaialable;
	String previousPageName;
	String nextPageName;
	public boolean isAnimationApplicable;
	public int dividerBottomHeight;
	Context mContext;

	/**
	 * Create a new instance of the SectionDataAdapter
	 */
	public DrugsSectionDataAdapter(List<DrugMonographSection> mSectionList, Context ctx) {
		super();
		mContext = ctx;
		this.mSectionList = mSectionList;
	}

	/**
	 * View type is determined based on whether the item is divider, header,
	 * subsection or normal item
	 */
	@Override
	public int getItemViewType(int position) {
		// A divider row takes precedence over the header and subsection flags. Headers map to 1,
		// subsections to 2, and everything else to 0.
		return mItems.get(position) instanceof DividerLineItem ? VIEW_TYPE_DIVIDER : mItems.get(position).isHeader ? 1
				: mItems.get(position).isSubsection ? 2 : 0;
	}

	/**
	 * inflate the appropriate layout based on view type and return viewholder
	 * objects
	 */
	@Override
	public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		View view;

		if (viewType == 1) {
			view = inflater.inflate(R.layout.content_section_header_item, parent, false);
		} else if (viewType == 2) {
			view = inflater.inflate(R.layout.content_section_sub_header_item, parent, false);
		} else if (viewType == VIEW_TYPE_DIVIDER) {
			view = inflater.inflate(R.layout.clinical_page_divider_item, parent, false);
			return new DividerViewHolder(view, parent.getContext());
		} else {
			// Default uses a standard TextView.
			view = inflater.inflate(R.layout.text_line_item_non_selectable, parent, false);
		}

		return new DataViewHolder(view, mDataListClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Standard recycler view stuff. Resolve the view from the holder and
		// set any values to fill in contents of view.

		final View itemView = holder.itemView;
		// Every row uses the linear section manager. The first position tells SuperSLiM which
		// header row the row belongs to, so that header can stay pinned while its section scrolls.
		final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

		if (holder instanceof DividerViewHolder) {
			DividerLineItem item = ((DividerLineItem) mItems.get(position));
			((DividerViewHolder) holder).bindItem(item);
			lp.setSlm(LinearSLM.ID);
			lp.setFirstPosition(item.sectionFirstPosition);
		}

		else {
			LineItem item = mItems.get(position);
			((DataViewHolder) holder).bindItem(item);
			lp.setSlm(LinearSLM.ID);
			lp.setFirstPosition(item.sectionFirstPosition);
		}
		itemView.setLayoutParams(lp);

		// The last row's height is recorded in dividerBottomHeight. It measures 0 before its first
		// layout pass, so the previous nonzero value is kept until a real height is available.
		if (position == mItems.size() - 1) {
			if (itemView.getMeasuredHeight() != 0) {
				dividerBottomHeight = itemView.getMeasuredHeight();
			}
		}

	}

	@Override
	public ArrayList<LineItem> getItems() {
		// generate lineitems for all sections and sub sections in the
		// clinical page
		ArrayList<LineItem> items = new ArrayList<LineItem>();
		if (mSectionList != null) {
			if (mSectionList.size() > 0) {

				int mCurrentSectionHeaderFirstPosition = -1;

				for (DrugMonographSection section : mSectionList) {
					// This is the index the section's header will take. For example, a titled
					// section with two list items fills 0, 1 and 2, and the next section starts at
					// 3.
					int sectionFirstPosition = items.size();
					if (StringUtil.isNotEmpty(section.getTitle())) {
						LineItem item = new LineItem(null, section.getTitle(), sectionFirstPosition, true, false, false);
						mCurrentSectionHeaderFirstPosition = sectionFirstPosition;
						items.add(item);
					}

					if (section.getListItems2() != null) {
						for (DrugMonographSection.subSection listItem : section.getListItems2()) {
							if (StringUtil.isNotEmpty(listItem.item)) {
								CrossLink crossLink = null;
								if (listItem.crossLinkType != null && listItem.crossLinkId != null) {
									crossLink = new CrossLink(listItem.crossLinkType, listItem.crossLinkId);
								}
								// Items point at position 0 until some section header has been
								// placed past position 0. After that, they point at the start of
								// their own section.
								int itemFirstPosition = 0;
								if (mCurrentSectionHeaderFirstPosition > 0)
									itemFirstPosition = sectionFirstPosition;

								LineItem item = new LineItem(crossLink, listItem.item, itemFirstPosition, false, false, true);
								items.add(item);
							}
						}
					}

					if (section.getSubsections() != null) {
						for (DrugMonographSection subsection : section.getSubsections()) {
							if (StringUtil.isNotEmpty(subsection.getTitle())) {
								// Subsection titles and their items share the parent's first
								// position, so they scroll under the parent's header rather than
								// forming their own section.
								LineItem item2 = new LineItem(null, subsection.getTitle(), sectionFirstPosition, false, true, false);
								items.add(item2);
							}
							for (DrugMonographSection.subSection listItem : subsection.getListItems2()) {
								if (StringUtil.isNotEmpty(listItem.item)) {
									CrossLink crossLink = null;
									if (listItem.crossLinkType != null && listItem.crossLinkId != null) {
										crossLink = new CrossLink(listItem.crossLinkType, listItem.crossLinkId);
									}
									LineItem item2 = new LineItem(crossLink, listItem.item, sectionFirstPosition, false, false, true);
									items.add(item2);
								}
							}
						}
					}

				}

				if (mCurrentSectionHeaderFirstPosition > 0)
				 items.size();

			}
		}
		return items;

	}

	/**
	 * Updates the divider based on whether user is pulling down or dragging (by updating the values of the DividerLineItem which will be directly
	 * used by the DividerViewHolder). The divider is hidden and its drag direction and top margin are updated.
	 * 
	 * @param dragDown
	 * @param layoutMarginTop
	 */
	public void updateDividerMargin(boolean dragDown, int layoutMarginTop) {
		// A divider is only expected at index 0 (top) or at the last index (bottom). If that slot
		// holds anything else, the call does nothing.
		if (mItems != null && !mItems.isEmpty()) {
			DividerLineItem divider = null;
			int dividerPosition = 0;

			if (dragDown) {
				dividerPosition = mItems.size() - 1;
			}

			LineItem item = mItems.get(dividerPosition);
			if (item instanceof DividerLineItem) {
				divider = (DividerLineItem) item;
				if (null != divider) {
					divider.visible = false;
					divider.dragDown = dragDown;
					divider.layoutMarginTop = layoutMarginTop;
					// The divider is hidden, and its drag direction and margin are updated in
					// place. Only that row is rebound.
					notifyItemChanged(dividerPosition);
				}
			}
		}
	}

	/**
	 * Show the divider with appropriate text
	 * 
	 * @param toBeShown
	 *            Indicates whether the divider view should be shown.
	 * @param isPull
	 *            Indicates whether it is pull or release
	 * @param isDragdown
	 *            Indicates whether it is bottom view or the top view.
	 */
	public void showDivider(boolean toBeShown, boolean isPull, boolean isDragdown) {

		// On an empty or null list, nothing happens.
		if (mItems != null && !mItems.isEmpty()) {

			DividerLineItem divider = null;
			int dividerPosition = 0;

			if (isDragdown) {
				dividerPosition = mItems.size() - 1;
			}

			LineItem item = mItems.get(dividerPosition);

			if (item instanceof DividerLineItem) {
				divider = (DividerLineItem) item;

				// Nothing to do if the divider is hidden and is not to be shown.

				if (null != divider && (divider.visible || toBeShown)) {

					boolean initialVisibility = divider.visible;
					String initialText = divider.text;

					divider.visible = toBeShown;

					// Hide the divider when there is no page in the drag direction
					if (isDragdown && !isNextPageAvaialable) {
						divider.visible = false;
					} else if (!isDragdown && !isPreviousPageAvailable) {
						divider.visible = false;
					}

					if (isPull) {
						divider.text = RaltelorApplication.get().getString(R.string.divider_pull_text);
					} else {
						divider.text = RaltelorApplication.get().getString(R.string.divider_release_text);
					}

					// Rebinding only when visibility changed, or when the text of a visible
					// divider changed, avoids refreshing the row on every drag step.
					if (initialVisibility != divider.visible || (divider.visible && initialText != divider.text)) {
						notifyItemChanged(dividerPosition);
					}
				}
			}
		}
	}

	public void setImmediatePageNames(String previousPageName, String nextPageName, boolean isPreviousPageAvailable, boolean isNextPageAvaialable) {
		this.previousPageName = previousPageName;
		this.nextPageName = nextPageName;
		this.isNextPageAvaialable = isNextPageAvaialable;
		this.isPreviousPageAvailable = isPreviousPageAvailable;
		// rebuild the line items
		mItems = getItems();
	}

}
