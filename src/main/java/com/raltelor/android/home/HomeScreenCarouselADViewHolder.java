/*
 * A RecyclerView holder that places an ad view inside the item's ad root frame, sizing the ad from
 * the display width before attaching it.
 */
package com.raltelor.android.home;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.R;
import com.raltelor.android.util.Util;

public class HomeScreenCarouselADViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout adLayout;

    HomeScreenCarouselADViewHolder(View itemView) {
        super(itemView);
        adLayout = (FrameLayout) itemView.findViewById(R.id.ad_root_layout);

    }

    /**
     * With a null adView nothing changes, and the frame keeps its current visibility.
     */
    public void onBind(PublisherAdView adView) {

        Context context = adLayout.getContext();
        if (context != null && adView != null) {
            //Ad size in dp derived from the display width
            float pixelDensity = Util.getScreenDensity(context);
            // Example: a 1080 px display at density 3 is 360 dp wide, so the width is 358. The
            // height is (int)(1080/3.9)=276 minus 2, which is 274, or about the width divided by
            // 1.3.
            int carouselWidth = ((int) (Util.getDisplayWidth(context) / pixelDensity)) - 2;
            int carouselHeight = ((int) (Util.getDisplayWidth(context) / (pixelDensity * 1.3))) - 2;
            adView.setAdSizes(new AdSize(carouselWidth, carouselHeight));
        }
        if (adView != null) {
            adLayout.setVisibility(View.VISIBLE);
            //Detach the ad from any previous parent before adding it here
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            // Clearing first leaves the frame with exactly one child each time the holder is bound
            // again.
            adLayout.removeAllViews();
            adLayout.setVerticalScrollBarEnabled(false);
            adLayout.setHorizontalScrollBarEnabled(false);
            adLayout.addView(adView);
        }
    }
}
