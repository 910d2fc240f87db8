package com.raltelor.android.contentviewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelor.android.R;

import java.util.ArrayList;

/**
 * Base of the content pages' list adapters: the page's rows ([getItems], kept in mItems), shown as text rows
 * whose taps reach the listener. Written from its callers.
 */
public abstract class ContentSectionDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<LineItem> mItems;
    protected DataViewHolder.DataListClickListener mDataListClickListener;
    protected boolean mTextSelectable = true;
    protected boolean mShowArrow;

    /** The page's rows. */
    public abstract ArrayList<LineItem> getItems();

    public void addDataListClickListener(DataViewHolder.DataListClickListener listener) {
        mDataListClickListener = listener;
    }

    public void setTextSelectable(boolean textSelectable) {
        mTextSelectable = textSelectable;
    }

    /** Shows the arrow on every row (a list of links). */
    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_line_item, parent, false);
        return new DataViewHolder(view, mDataListClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder dataViewHolder = (DataViewHolder) holder;
        dataViewHolder.bindItem(mItems.get(position));
        if (dataViewHolder.textView != null) {
            dataViewHolder.textView.setTextIsSelectable(mTextSelectable);
        }
        if (mShowArrow && dataViewHolder.crossLinkIcon != null) {
            dataViewHolder.crossLinkIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (mItems == null) {
            mItems = getItems();
        }
        return mItems == null ? 0 : mItems.size();
    }
}
