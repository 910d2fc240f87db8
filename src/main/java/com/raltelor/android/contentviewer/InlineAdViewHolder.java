package com.raltelor.android.contentviewer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.R;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.reference.ClinicalReferenceArticleActivity;

/**
 * Holds one inline ad; the ad view and its ad action are built once, in the constructor.
 */
public class InlineAdViewHolder extends DataViewHolder  {

    DFPAdAction adAction;
    Context mContext;
    PublisherAdView adView;

    /**
     * Construct a new {@link DataViewHolder} for the given data
     * list item view.
     *
     * @param view The root view of the data list item in which
     *             to display the data.
     */
    public InlineAdViewHolder(View view, Context context) {
        super(view);
        mContext = context;
        // no view to place the ad in
        if (view == null) {
            return;
        }

        LinearLayout ad = (LinearLayout)  view.findViewById(R.id.adlayout);
        // The ad layout may already hold a previous ad view, so it is emptied before the new one
        // is added.
        ad.removeAllViews();
        adView = new PublisherAdView(
                mContext
                );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        adView.setLayoutParams(lp);
        // The ad may be served in any of these sizes.
        adView.setAdSizes(DFPAdAction.ADSIZE_300x45, DFPAdAction.ADSIZE_300x61, DFPAdAction.ADSIZE_300x76,DFPAdAction.ADSIZE_300x91,DFPAdAction.ADSIZE_300x106,DFPAdAction.ADSIZE_300x121,DFPAdAction.ADSIZE_300x136, DFPAdAction.ADSIZE_300x50, AdSize.MEDIUM_RECTANGLE );
        adView.setAdUnitId(
                "/4312434/profpromomobileapp/medscprefmobileappandroid"
        );
        ad.addView(adView);
        adAction = new DFPAdAction(mContext, ad, adView, true);
        // The ad is requested only when the context is the article activity that listens for ads;
        // otherwise the view stays empty.
        if(mContext instanceof OnAdListener && mContext instanceof ClinicalReferenceArticleActivity){
            ((ClinicalReferenceArticleActivity)mContext).getAd(adAction);
        }

    }

    /**
     * Does nothing; the ad is set up in the constructor.
     */
    public void bindItem(InlineAdLineItem inlineAdLineItem) {
    }

    @Override
    public String toString() {
        return "inlineadviewholder";
    }
}
