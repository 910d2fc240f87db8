/*
 * Shared base for the drug monograph list adapters, holding the row view-type constants, the line
 * item list, the find helper and the state of one native ad. requestNativeAD creates the
 * Sharethrough ad view and asks the detail activity to load it. isNativeADLoadingDone marks
 * whether that request is finished, and each ad callback refreshes the whole list so the ad row is
 * bound again. Subclasses use the span helper when recolouring find matches and updateFindPosition
 * to show the current match in the activity's find bar.
 */
package com.raltelor.android.drugs.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.ads.AdRequestHelper;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.drugs.DrugMonographDetailActivity;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.util.Util;

import java.util.ArrayList;

public abstract class BaseDrugMonographAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds that subclasses return from getItemViewType and switch on in onCreateViewHolder.
     */
    protected static final int VIEW_TYPE_CONTENT = 0;
    protected static final int VIEW_TYPE_HEADER = 1;
    protected static final int VIEW_TYPE_SUBHEADER = 2;
    protected static final int VIEW_TYPE_NEXT_SECTION = 3;
    protected static final int VIEW_TYPE_AD = 4;
    protected static final int VIEW_TYPE_NATIVE_AD = 5;

    protected Context mContext;
    public ArrayList<LineItem> mItems;
    protected String mNextPageName;
    public DrugFindHelper mFindHelper;
    protected PublisherAdView nativeADView;
    /**
     * False while an ad request is pending; subclasses call requestNativeAD again on bind while it
     * stays false.
     */
    protected boolean isNativeADLoadingDone;

    /**
     * Creates a Sharethrough ad view and, when online, requests an ad for it
     * through the drug monograph activity.
     */
    protected void requestNativeAD() {
        nativeADView = AdRequestHelper.createShareThroughAdView(mContext);
        // When no ad view can be created, nothing else happens and the loading flag keeps its old
        // value.
        if (nativeADView != null) {
            if (Util.isOnline(mContext)) {
                DFPAdAction adAction = AdRequestHelper.getSharethroughADAction(mContext, nativeADView, new OnAdListener() {
                    @Override
                    public void onAdAvailable() {
                        isNativeADLoadingDone = true;
                        // A full refresh makes the ad row bind again with the loaded view.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAdNotAvilable() {
                        isNativeADLoadingDone = true;
                        // Dropping the view makes the ad row bind with no ad from then on.
                        nativeADView = null;
                        notifyDataSetChanged();
                    }

                    @Override
                    public String getCurrentPvid() {

                        if (mContext instanceof DrugMonographDetailActivity) {
                            return ((DrugMonographDetailActivity) mContext).mPvid;
                        }

                        // Hosts other than the detail activity supply an empty page view id.
                        return "";
                    }

                    @Override
                    public void isAdExpandedByUser(boolean isAdExpanded) {
                        //Intentionally left blank; unimplemented
                    }
                });

                // Only the detail activity can run the request; in any other host the load is
                // marked done, so binding does not retry it.
                if (mContext instanceof DrugMonographDetailActivity) {
                    ((DrugMonographDetailActivity) mContext).getAd(adAction);
                    isNativeADLoadingDone = false;
                } else {
                    isNativeADLoadingDone = true;
                }
            } else {
                // When offline the load counts as finished with no ad view.
                isNativeADLoadingDone = true;
                nativeADView = null;
            }
        }
    }
    
    /**
     * Utility method to remove Background colour spans from the spannable string builder in the given range.
     */
    protected void removeBackGroundSpans(SpannableStringBuilder refStringSpan, int startIndex, int endIndex) {
        // getSpans returns the background spans that overlap the range, so old highlights there
        // are cleared before a new colour is set.
        BackgroundColorSpan[] prevSpans = refStringSpan.getSpans(startIndex, endIndex, BackgroundColorSpan.class);
        if (prevSpans != null && prevSpans.length > 0) {
            for (BackgroundColorSpan prevSpan : prevSpans) {
                refStringSpan.removeSpan(prevSpan);
            }
        }
    }

    /**
     * Utility method to update the current find item of the bottom find bar.
     */
    public void updateFindPosition() {
        // Shows the current match index and the total match count; mFindHelper must be set.
        if (mContext != null && mContext instanceof DrugMonographDetailActivity) {
            ((DrugMonographDetailActivity) mContext).showCurrentFindPosition(mFindHelper.mCurrentFindPos, mFindHelper.mFindPositions.size());
        }
    }
}
