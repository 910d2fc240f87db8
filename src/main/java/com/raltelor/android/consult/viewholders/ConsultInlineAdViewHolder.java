/*
 * Builds a publisher ad view inside the item's ad layout and wraps it in a DFPAdAction.
 * bindAdViewHolder later passes that action to the hosting timeline activity, which asks for the
 * ad.
 */
package com.raltelor.android.consult.viewholders;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.R;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.consult.activity.ConsultTimelineActivity;
import com.raltelor.android.contentviewer.DataViewHolder;

/**
 * View holder for an inline ad in the timeline
 *
 */
public class ConsultInlineAdViewHolder extends DataViewHolder {

	PublisherAdView adView;
	Context mContext;
	DFPAdAction adAction;

	public ConsultInlineAdViewHolder(View v, Context context) {
		super(v);
		mContext = context;

		// When no view is given, adView and adAction stay null, and binding would pass null to
		// getAd.
		if (v != null) {
			LinearLayout adLayout = (LinearLayout)v.findViewById(R.id.adlayout);
			adView = new PublisherAdView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			adView.setLayoutParams(lp);
			// The ad server may fill any one of these three sizes.
			adView.setAdSizes(DFPAdAction.ADSIZE_300x50, AdSize.MEDIUM_RECTANGLE, AdSize.BANNER);
			String adUnitId = "/YOUR_NETWORK_CODE/YOUR_AD_UNIT_PATH";
			adView.setAdUnitId(adUnitId);
			adLayout.addView(adView);
			adAction = new DFPAdAction(mContext, adLayout, adView, true);
		}
	}

	public void bindAdViewHolder() {
		// Only a context that is both an OnAdListener and a ConsultTimelineActivity requests an
		// ad; for any other context, binding does nothing.
		if (mContext instanceof OnAdListener) {
			if (mContext instanceof ConsultTimelineActivity) {
				((ConsultTimelineActivity) mContext).getAd(adAction);
			}
		}
	}

	@Override
	public String toString() {
		return "inlineadviewholder";
	}
}
