/*
 * Turns a mixed list of header strings and DrugSingleInteraction entries into rows for a SuperSLIM
 * sectioned RecyclerView. The rows are a native ad first, then headers and interactions, then an
 * inline ad and an optional next-section row. Each row records the position of its section's
 * header. startFind and cancelFind rebuild every row so that addItemToList can record find matches
 * with the query currently set. moveFindPosition then steps through those matches and recolours
 * the old and new match. A row shows its detail text when it is the expanded row or has a find
 * match inside its detail.
 */
package com.raltelor.android.drugs.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.android.R;
import com.raltelor.android.ads.ShareThroughADInlineViewHolder;
import com.raltelor.android.contentviewer.InlineAdLineItem;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.contentviewer.model.SharethroughInlineAd;
import com.raltelor.android.contentviewer.DataViewHolder;
import com.raltelor.android.contentviewer.view_holders.NextSectionViewHolder;
import com.raltelor.android.contentviewer.view_holders.PreCachedInlineAdViewHolder;
import com.raltelor.android.drugs.DrugSingleInteraction;
import com.raltelor.android.drugs.InteractionsDataUtil;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.drugs.model.DrugInteractionLineItem;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InteractionsListViewAdapter extends BaseDrugMonographAdapter implements BaseDrugMonographAdapterInterface {

    private List<Object> mItemObjects;
    private DataViewHolder.DataListClickListener mInteractionListClickListener;
    /**
     * Caches detail text by interaction id so each id is looked up only once it has non-empty
     * text.
     */
    private HashMap<Integer, String> mLineItemDetailMap;
    /**
     * -1 means no row is expanded.
     */
    int mExpandedPosition = -1;

    public InteractionsListViewAdapter(Context context, List<Object> items,
                                       DataViewHolder.DataListClickListener interactionClickListener, String nextPageName) {
        mFindHelper = new DrugFindHelper(context);
        mContext = context;
        mItemObjects = items;
        mLineItemDetailMap = new HashMap<>();
        mNextPageName = nextPageName;
        mInteractionListClickListener = interactionClickListener;
        mExpandedPosition = -1;
        // Rows are built once here and rebuilt by startFind and cancelFind.
        mItems = this.getItems(mItemObjects);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 when the list is empty.
        if (null != mItems && 0 != mItems.size()) {
            LineItem currentItem = mItems.get(position);
            if (currentItem instanceof InlineAdLineItem) {
                return VIEW_TYPE_AD;
            } else if (currentItem instanceof SharethroughInlineAd) {
                return VIEW_TYPE_NATIVE_AD;
            } else {
                // Any row that is not an ad is treated as an interaction row; next-section wins
                // over header, and header wins over subsection.
                DrugInteractionLineItem clinicalLineItem = (DrugInteractionLineItem) currentItem;
                return clinicalLineItem.isNextSectionDriver ? VIEW_TYPE_NEXT_SECTION :
                        (clinicalLineItem.isHeader ? VIEW_TYPE_HEADER :
                                (clinicalLineItem.isSubsection ? VIEW_TYPE_SUBHEADER : VIEW_TYPE_CONTENT));
            }
        }
        return -1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case VIEW_TYPE_HEADER: {
                view = inflater.inflate(R.layout.content_section_header_item, parent, false);
                viewHolder = new DataViewHolder(view, null);
                break;
            }

            case VIEW_TYPE_SUBHEADER: {
                view = inflater.inflate(R.layout.content_section_sub_header_item, parent, false);
                viewHolder = new DataViewHolder(view, null);
                break;
            }

            case VIEW_TYPE_NEXT_SECTION: {
                view = inflater.inflate(R.layout.clinical_next_section_item, parent, false);
                viewHolder = new NextSectionViewHolder(view, mInteractionListClickListener);
                break;
            }

            case VIEW_TYPE_AD: {
                view = inflater.inflate(R.layout.inline_ad_layout, parent, false);
                viewHolder = new PreCachedInlineAdViewHolder(view);
                break;
            }

            case VIEW_TYPE_NATIVE_AD: {
                view = inflater.inflate(R.layout.sharethrough_reference_inline_ad, parent, false);
                ShareThroughADInlineViewHolder mShareThroughInlineViewHolder =
                        new ShareThroughADInlineViewHolder(view);
                // Returned directly with 12 dp of padding, bypassing the shared return at the end.
                mShareThroughInlineViewHolder.applyPadding(Util.dpToPixel(view.getContext(), 12));
                return mShareThroughInlineViewHolder;
            }

            // Only content and next-section rows get the click listener; header and subheader
            // holders get null.
            default: {
                view = inflater.inflate(R.layout.text_line_item, parent, false);
                viewHolder = new DataViewHolder(view, mInteractionListClickListener);
                break;
            }

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;

        int sectionManager = 0;
        if (holder instanceof NextSectionViewHolder) {
            ((NextSectionViewHolder) holder).bindItemOrginal(mItems.get(position).text);
            sectionManager = mItems.get(position).sectionFirstPosition;
        } else if (holder instanceof PreCachedInlineAdViewHolder) {
            ((PreCachedInlineAdViewHolder) holder).bind(((InlineAdLineItem) mItems.get(position)).getAdView());
            sectionManager = mItems.get(position).sectionFirstPosition;
        } else if (holder instanceof ShareThroughADInlineViewHolder) {
            // The ad is requested again on bind while the previous load is unfinished, and the
            // holder is told whether loading is still pending.
            if (!isNativeADLoadingDone) {
                requestNativeAD();
            }
            ((ShareThroughADInlineViewHolder) holder).onBind(nativeADView, true, !isNativeADLoadingDone);
        } else if (holder instanceof DataViewHolder) {
            DrugInteractionLineItem lineItem;
            lineItem = (DrugInteractionLineItem) mItems.get(position);
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            dataViewHolder.bindItemTextOriginal(lineItem.text);

            if (lineItem.isListItem) {
                // Detail text is shown for the expanded row or for any row whose detail holds a
                // find match; an empty detail stays hidden.
                if (position == mExpandedPosition || (null != mFindHelper && mFindHelper.mFindRowsInsideDetail.contains(position))) {
                    CharSequence detail = lineItem.detailText;
                    if (null != detail && detail.length() > 0) {
                        dataViewHolder.textViewDetail.setVisibility(View.VISIBLE);
                        dataViewHolder.textViewDetail.setText(detail);
                    } else {
                        dataViewHolder.textViewDetail.setVisibility(View.GONE);
                    }
                } else {
                    dataViewHolder.textViewDetail.setVisibility(View.GONE);
                }
            }
            sectionManager = lineItem.sectionFirstPosition;
        }

        // Every row uses the linear section manager with its section's first position; the native
        // ad row uses 0.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(sectionManager);
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private ArrayList<LineItem> getItems(List<Object> itemsObjs) {
        ArrayList<LineItem> items = new ArrayList<>();
        // The native ad takes row 0, so the first object gets position 1.
        items.add(new SharethroughInlineAd(0));

        // position equals the index its row takes in items as long as every object is a String or
        // an interaction. Example: ["A", i1, i2, "B", i3] gives the ad at 0, header A at 1, i1 and
        // i2 with first position 1, header B at 4 and i3 with first position 4.
        int position = 1;
        // Starts at 1, so interactions that come before any header point to row 1.
        int currentHeaderPos = 1;
        for (Object itemObj : itemsObjs) {
            if (itemObj instanceof DrugSingleInteraction) {
                DrugSingleInteraction interaction = (DrugSingleInteraction) itemObj;
                String title = interaction.getDrugName();
                int id = interaction.getInteractionID();
                String detail = getLineItemDetail(id);
                // Interaction rows carry the position of the header above them.
                items = addItemToList(items, new DrugInteractionLineItem(id, title, detail, currentHeaderPos, false, false, true));
            }

            if (itemObj instanceof String) {
                String header = (String) itemObj;
                items = addItemToList(items, new DrugInteractionLineItem(-1, header, "", position, true, false, false));
                currentHeaderPos = position;
            }
            position++;
        }

        // The trailing inline ad and the next-section row belong to the last header's section.
        items.add(new InlineAdLineItem(null, null, currentHeaderPos, false, false, false));

        if (StringUtil.isNotEmpty(mNextPageName)) {
            items.add(new DrugInteractionLineItem(mNextPageName, currentHeaderPos, true));
        }

        return items;
    }

    private ArrayList<LineItem> addItemToList(ArrayList<LineItem> items, DrugInteractionLineItem lineItem) {

        // With a query set, text and detail are scanned for matches and recorded under
        // items.size(), which is the index this row gets once it is added; detail matches are
        // flagged with the extra true argument.
        if (null != mFindHelper && StringUtil.isNotEmpty(mFindHelper.mFindQuery)) {
            if (lineItem.text != null && StringUtil.isNotEmpty(lineItem.text.toString())) {
                lineItem.text = mFindHelper.addFindPositionMap(lineItem.text, items.size(), 0);
            }
            if (lineItem.detailText != null && StringUtil.isNotEmpty(mFindHelper.mFindQuery)) {
                lineItem.detailText = mFindHelper.addFindPositionMap(lineItem.detailText,
                        items.size(), 0, true);
            }
        }

        items.add(lineItem);
        return items;
    }

    private String getLineItemDetail(int id) {
        // Ids of 0 or less, such as the -1 used for headers, have no detail.
        if (id > 0) {
            if (null == mLineItemDetailMap) {
                mLineItemDetailMap = new HashMap<>();
            }

            if (!mLineItemDetailMap.containsKey(id)) {
                // An empty detail is not cached, so that id is looked up again each time.
                if (StringUtil.isNullOrEmpty(InteractionsDataUtil.getInteractionDetailText(id))) {
                    return "";
                }
                mLineItemDetailMap.put(id, InteractionsDataUtil.getInteractionDetailText(id));
            }
            return mLineItemDetailMap.get(id);
        }
        return "";
    }

    public void startFind(String findQuery) {
        if (mFindHelper != null) {
            mFindHelper.resetFind();
            // The query must be set before the rebuild, because addItemToList reads it while
            // creating the rows.
            mFindHelper.mFindQuery = findQuery;
        }
        mItems = getItems(mItemObjects);
    }

    public void cancelFind() {
        if (mFindHelper != null) {
            mFindHelper.resetFind();
        }
        // Cancelling also collapses any expanded row.
        this.mExpandedPosition = -1;
        mItems = getItems(mItemObjects);
    }

    public void moveFindPosition(boolean moveForward) {
        if (mFindHelper != null && mFindHelper.mFindPositions != null) {
            // Example: with mCurrentFindPos 2 of 5 matches, moving forward gives 3; a step past
            // either end keeps the position, and the count is still shown.
            int nextPos = moveForward ? mFindHelper.mCurrentFindPos + 1 : mFindHelper.mCurrentFindPos - 1;

            if (nextPos >= 0 && nextPos < mFindHelper.mFindPositions.size()) {
                //Set current find item highlight to yellow
                updateCurrentItemHighLight(true);

                mFindHelper.mCurrentFindPos = nextPos;
                mFindHelper.mCurrentFindItem = mFindHelper.mFindPositions.get(mFindHelper.mCurrentFindPos);

                //Set current find highlight to orange
                updateCurrentItemHighLight(false);
            }

            // update current find position
            updateFindPosition();
        }
    }

    private void updateCurrentItemHighLight(boolean setDefaultColor) {
        if (null != mFindHelper && null != mContext) {
            // contentRow is the row index recorded by addItemToList; the row there is cast to an
            // interaction row.
            int position = mFindHelper.mCurrentFindItem.contentRow;
            if (position >= 0 && mItems.size() > position) {
                DrugInteractionLineItem item = (DrugInteractionLineItem) mItems.get(position);

                int colorId = setDefaultColor ? R.color.yellow_tint : R.color.orange_tint;

                CharSequence currentText = mFindHelper.mCurrentFindItem.isDetailText ? item.detailText : item.text;

                if (StringUtil.isNotEmpty(currentText.toString())) {
                    int startIndex = mFindHelper.mCurrentFindItem.contentIndex;
                    // The highlight covers the query length from the match start; a match at index
                    // 5 for "war" spans 5 to 8.
                    int endIndex = mFindHelper.mCurrentFindItem.contentIndex + mFindHelper.mFindQuery.length();

                    SpannableStringBuilder span = new SpannableStringBuilder(currentText);
                    // Old background spans in the range are removed first so the new colour does
                    // not sit on top of the previous one.
                    removeBackGroundSpans(span, startIndex, endIndex);
                    span.setSpan(new BackgroundColorSpan(ContextCompat.getColor(mContext, colorId)),
                            startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    if (mFindHelper.mCurrentFindItem.isDetailText) {
                        item.detailText = span;
                    } else {
                        item.text = span;
                    }

                    mItems.set(position, item);

                }
                // The list is refreshed even when the row's text was empty and nothing was
                // recoloured.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only one row can be expanded at a time, and onBindViewHolder reads this value when binding.
     */
    public void setExpandedPosition(int position) {
        this.mExpandedPosition = position;
    }

    public int getExpandedPosition() {
        return this.mExpandedPosition;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Text selection is turned on each time a text row is attached to the window.
        if (holder instanceof DataViewHolder) {
            ((DataViewHolder) holder).enableTextSelection();
        }
    }

    @Override
    public List<LineItem> getItems() {
        // Returns the live row list rather than a copy.
        return (List<LineItem>) mItems;
    }
}
