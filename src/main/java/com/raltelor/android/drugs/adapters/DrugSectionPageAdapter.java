/*
 * Turns a monograph page's sections into the flat row list that a RecyclerView with a sectioned
 * layout shows, and supports find on the page. buildItems emits an optional native ad row first,
 * then for each section its title as a header, its lines and its nested subsections, then an
 * inline ad row and an optional next-section row. Every row records the list index of its
 * section's header, which onBindViewHolder hands to the layout manager. Find state lives in the
 * inherited DrugFindHelper. startFind and cancelFind reset it and rebuild the rows so that addItem
 * records matches by row index. moveFindPosition then recolours the current match in place.
 */
package com.raltelor.android.drugs.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelor.android.R;
import com.raltelor.android.ads.ShareThroughADInlineViewHolder;
import com.raltelor.android.contentviewer.CrossLink;
import com.raltelor.android.contentviewer.DataViewHolder;
import com.raltelor.android.contentviewer.InlineAdLineItem;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.contentviewer.NextSectionLineItem;
import com.raltelor.android.contentviewer.model.SharethroughInlineAd;
import com.raltelor.android.contentviewer.view_holders.NextSectionViewHolder;
import com.raltelor.android.contentviewer.view_holders.PreCachedInlineAdViewHolder;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.drugs.model.DrugMonographSection;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one monograph section page (SectionPageFragment): the native ad row on top (when the page has
 * one), each part's title as a header, its subsections' titles and lines, the inline ad at the end and the next
 * section's name; with find on the page. The sibling of the interactions page's InteractionsListViewAdapter.
 * Written from its caller, whose first-commit name for it (DrugSectionDataAdapter) the drug page's table of
 * contents adapter holds.
 */
public class DrugSectionPageAdapter extends BaseDrugMonographAdapter implements BaseDrugMonographAdapterInterface {

    /**
     * May be null, in which case the page holds only the ad rows and the next-section row.
     */
    private final List<DrugMonographSection> mSectionList;
    private final boolean mHasNativeAd;
    /**
     * Passed to holders when they are created, so it must be set before the list first creates
     * content or next-section rows; header rows get no listener.
     */
    private DataViewHolder.DataListClickListener mDataListClickListener;

    public DrugSectionPageAdapter(List<DrugMonographSection> sectionList, Context context, String nextPageName, boolean hasNativeAd) {
        mContext = context;
        mSectionList = sectionList;
        mNextPageName = nextPageName;
        mHasNativeAd = hasNativeAd;
        // A new helper starts with no query, so the first buildItems adds no highlights.
        mFindHelper = new DrugFindHelper(context);
        mItems = buildItems();
    }

    public void addDataListClickListener(DataViewHolder.DataListClickListener listener) {
        mDataListClickListener = listener;
    }

    private ArrayList<LineItem> buildItems() {
        ArrayList<LineItem> items = new ArrayList<>();
        if (mHasNativeAd) {
            // The native ad, when present, is always row 0.
            items.add(new SharethroughInlineAd(0));
        }
        // Starts at 0, so rows that come before any titled section point at row 0.
        int headerPosition = 0;
        if (mSectionList != null) {
            for (DrugMonographSection section : mSectionList) {
                if (StringUtil.isNotEmpty(section.getTitle())) {
                    // The header's own index becomes the section position for following rows; with
                    // a native ad the first header is at 1. A section with no title keeps the
                    // previous header's position.
                    headerPosition = items.size();
                    addItem(items, new LineItem(null, section.getTitle(), headerPosition, true, false, false));
                }
                // A section's own lines come before its subsections.
                addLines(items, section, headerPosition);
                addSubsections(items, section, headerPosition);
            }
        }
        // The closing rows take the last header's position, so they belong to the last section.
        items.add(new InlineAdLineItem(null, null, headerPosition, false, false, false));
        if (StringUtil.isNotEmpty(mNextPageName)) {
            items.add(new NextSectionLineItem(mNextPageName, headerPosition));
        }
        return items;
    }

    /**
     * Recurses through subsections at any depth; they get subheader rows but share the top
     * section's header position rather than starting a new one.
     */
    private void addSubsections(ArrayList<LineItem> items, DrugMonographSection section, int headerPosition) {
        if (section.getSubsections() == null) {
            return;
        }
        for (DrugMonographSection subsection : section.getSubsections()) {
            if (StringUtil.isNotEmpty(subsection.getTitle())) {
                addItem(items, new LineItem(null, subsection.getTitle(), headerPosition, false, true, false));
            }
            addLines(items, subsection, headerPosition);
            addSubsections(items, subsection, headerPosition);
        }
    }

    private void addLines(ArrayList<LineItem> items, DrugMonographSection section, int headerPosition) {
        for (DrugMonographSection.subSection line : section.getListItems2()) {
            if (StringUtil.isNotEmpty(line.item)) {
                // A cross link is made only when both its type and its id are present.
                CrossLink crossLink = line.crossLinkType != null && line.crossLinkId != null
                        ? new CrossLink(line.crossLinkType, line.crossLinkId) : null;
                addItem(items, new LineItem(crossLink, line.item, headerPosition, false, false, true));
            }
        }
    }

    /** Adds [item], its text highlighted where find found the query. */
    private void addItem(ArrayList<LineItem> items, LineItem item) {
        // The row's future index, items.size(), is recorded with the match, so find positions line
        // up with rows in mItems; highlighting happens only while a query is set.
        if (StringUtil.isNotEmpty(mFindHelper.mFindQuery) && item.text != null) {
            item.text = mFindHelper.addFindPositionMap(item.text, items.size(), 0);
        }
        items.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        // The row class decides the ad and next-section types first; otherwise the header and
        // subsection flags choose among header, subheader and content.
        LineItem item = mItems.get(position);
        if (item instanceof InlineAdLineItem) {
            return VIEW_TYPE_AD;
        } else if (item instanceof SharethroughInlineAd) {
            return VIEW_TYPE_NATIVE_AD;
        } else if (item instanceof NextSectionLineItem) {
            return VIEW_TYPE_NEXT_SECTION;
        }
        return item.isHeader ? VIEW_TYPE_HEADER : item.isSubsection ? VIEW_TYPE_SUBHEADER : VIEW_TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // Header and subheader rows are built without a click listener.
                return new DataViewHolder(inflater.inflate(R.layout.content_section_header_item, parent, false), null);
            case VIEW_TYPE_SUBHEADER:
                return new DataViewHolder(inflater.inflate(R.layout.content_section_sub_header_item, parent, false), null);
            case VIEW_TYPE_NEXT_SECTION:
                return new NextSectionViewHolder(inflater.inflate(R.layout.clinical_next_section_item, parent, false), mDataListClickListener);
            case VIEW_TYPE_AD:
                return new PreCachedInlineAdViewHolder(inflater.inflate(R.layout.inline_ad_layout, parent, false));
            case VIEW_TYPE_NATIVE_AD:
                ShareThroughADInlineViewHolder holder = new ShareThroughADInlineViewHolder(
                        inflater.inflate(R.layout.sharethrough_reference_inline_ad, parent, false));
                // 12 dp is converted to pixels for the screen density before it is applied as
                // padding.
                holder.applyPadding(Util.dpToPixel(parent.getContext(), 12));
                return holder;
            default:
                return new DataViewHolder(inflater.inflate(R.layout.text_line_item, parent, false), mDataListClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LineItem item = mItems.get(position);
        if (holder instanceof NextSectionViewHolder) {
            ((NextSectionViewHolder) holder).bindItemOrginal(item.text);
        } else if (holder instanceof PreCachedInlineAdViewHolder) {
            ((PreCachedInlineAdViewHolder) holder).bind(item.getAdView());
        } else if (holder instanceof ShareThroughADInlineViewHolder) {
            // The native ad is requested on a bind while loading is not done; the holder is also
            // told whether loading is still pending.
            if (!isNativeADLoadingDone) {
                requestNativeAD();
            }
            ((ShareThroughADInlineViewHolder) holder).onBind(nativeADView, true, !isNativeADLoadingDone);
        } else if (holder instanceof DataViewHolder) {
            ((DataViewHolder) holder).bindItem(item);
        }
        // Every row gets linear layout params whose first position is its header's index, so the
        // layout manager groups each row with its section header.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(item.sectionFirstPosition);
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Content, header and subheader holders get text selection; the next-section holder is
        // excluded explicitly.
        if (holder instanceof DataViewHolder && !(holder instanceof NextSectionViewHolder)) {
            ((DataViewHolder) holder).enableTextSelection();
        }
    }

    @Override
    public List<LineItem> getItems() {
        return mItems;
    }

    /** Finds [findQuery] on the page (the rows are built again, highlighted). */
    public void startFind(String findQuery) {
        // Old match positions are cleared before the new query is set, and the rebuild then
        // records fresh positions for it.
        mFindHelper.resetFind();
        mFindHelper.mFindQuery = findQuery;
        mItems = buildItems();
    }

    /**
     * Resets the find state and rebuilds the rows from the sections.
     */
    public void cancelFind() {
        mFindHelper.resetFind();
        mItems = buildItems();
    }

    /** Makes the next (or, not [moveForward], the previous) place found the current one. */
    public void moveFindPosition(boolean moveForward) {
        // Moves one match at a time without wrapping; with 5 matches, moving forward from index 4
        // gives 5, which is out of range, so the current match stays.
        int next = moveForward ? mFindHelper.mCurrentFindPos + 1 : mFindHelper.mCurrentFindPos - 1;
        if (next >= 0 && next < mFindHelper.mFindPositions.size()) {
            // The old match is turned back to yellow before the current match changes, because
            // highlightCurrent colours whatever mCurrentFindItem holds.
            highlightCurrent(R.color.yellow_tint);
            mFindHelper.mCurrentFindPos = next;
            mFindHelper.mCurrentFindItem = mFindHelper.mFindPositions.get(next);
            highlightCurrent(R.color.orange_tint);
        }
        // Called even when the position did not move.
        updateFindPosition();
    }

    private void highlightCurrent(int colorId) {
        DrugFindHelper.FindItem found = mFindHelper.mCurrentFindItem;
        // Does nothing when there is no current match, or when its row no longer exists in mItems.
        if (found == null || found.contentRow >= mItems.size()) {
            return;
        }
        LineItem item = mItems.get(found.contentRow);
        // The span covers the query's length from the match start; the query "dose" found at index
        // 10 spans 10 to 14.
        int end = found.contentIndex + mFindHelper.mFindQuery.length();
        SpannableStringBuilder span = new SpannableStringBuilder(item.text);
        // Any earlier background spans in that range are removed, so colours do not stack.
        removeBackGroundSpans(span, found.contentIndex, end);
        span.setSpan(new BackgroundColorSpan(ContextCompat.getColor(mContext, colorId)), found.contentIndex, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.text = span;
        // Only the changed row is rebound.
        notifyItemChanged(found.contentRow);
    }
}
