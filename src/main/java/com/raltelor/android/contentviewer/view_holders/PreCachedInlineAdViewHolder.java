package com.raltelor.android.contentviewer.view_holders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelor.android.R;

/**
 * An inline ad row whose ad was requested before the row showed: it shows that ad view, or nothing until an ad
 * has come. Written from its callers.
 */
public class PreCachedInlineAdViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup adContainer;

    public PreCachedInlineAdViewHolder(View view) {
        super(view);
        adContainer = view.findViewById(R.id.adlayout);
    }

    public void bind(Object adView) {
        adContainer.removeAllViews();
        if (adView instanceof View) {
            View ad = (View) adView;
            if (ad.getParent() instanceof ViewGroup) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            adContainer.addView(ad);
        }
        itemView.setVisibility(adView instanceof View ? View.VISIBLE : View.GONE);
    }
}
