/*
 * Shows a home feed in a RecyclerView where position 0 is always drawn as a carousel and every
 * later position as a reference line item. setItems hands in the mixed list, getItemViewType picks
 * the row kind purely by position, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder binds only when the item at hand has the class that holder expects. The retry
 * listener is given to the carousel holder when it is created, while the carousel click listener
 * is passed on each bind.
 */
package com.raltelor.android.home;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.android.R;

import java.util.ArrayList;

public class HomeScreenMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private HomeScreenCarouselClickListener mCarouselClickListener;
    private HomeErrorRetryClickListener mRetryClickListener;
    /**
     * Stays null until setItems is called, so getItemCount reports 0 and nothing is bound before
     * then.
     */
    private ArrayList<Object> mItems;
    private final int VIEW_TYPE_CAROUSEL = 1;
    private final int VIEW_TYPE_REFERENCE_LINE_ITEM = 2;

    HomeScreenMainAdapter(Context context, HomeScreenCarouselClickListener homeScreenCarouselClickListener, HomeErrorRetryClickListener retryClickListener)
    {
        mContext = context;
        mCarouselClickListener = homeScreenCarouselClickListener;
        mRetryClickListener = retryClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(viewType == VIEW_TYPE_CAROUSEL){
            View view = inflater.inflate(R.layout.home_carousel_viewholder, parent, false);
            viewHolder = new HomeScreenCarouselViewHolder(view, mContext, mRetryClickListener);

        }else if (viewType == VIEW_TYPE_REFERENCE_LINE_ITEM){

            View view = inflater.inflate(R.layout.reference_list_item, parent, false);
            viewHolder = new HomeScreenLineItemViewHolder(view);

        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The carousel branch always reads element 0 rather than position, and each branch also
        // checks the item's runtime class, so a holder whose item has another class is left
        // showing whatever it held before.
        if(holder instanceof HomeScreenCarouselViewHolder && mItems.get(0) instanceof HomeCarouselDataObject){
            ((HomeScreenCarouselViewHolder)holder).onBind((HomeCarouselDataObject) mItems.get(0), mCarouselClickListener);
        }else if(holder instanceof HomeScreenLineItemViewHolder && mItems.get(position) instanceof HomeReferenceLineDataObject){
            ((HomeScreenLineItemViewHolder) holder).onBind((HomeReferenceLineDataObject) mItems.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return (mItems== null)? 0 :mItems.size() ;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show only after another
     * notify; the refresh is skipped when the adapter was built with a null context.
     */
    public void setItems(ArrayList<Object> items) {
        mItems = items;
        if(mContext != null){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Chosen by index alone, whatever the item's class: a three-item list yields types 1, 2,
        // 2.
        if(position==0){
            return VIEW_TYPE_CAROUSEL;
        }else{
            return VIEW_TYPE_REFERENCE_LINE_ITEM;
        }

    }
}
