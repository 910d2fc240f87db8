// Stand-in for the Mobile Ads API's NativeCustomFormatAd, a Java interface in that SDK: its
// getters read as properties from Kotlin, and Kotlin implementations override the get-methods.
package com.google.android.gms.ads.nativead;

import android.view.View;
import com.google.android.gms.ads.MediaContent;
import java.util.List;

public interface NativeCustomFormatAd {
    String ASSET_NAME_VIDEO = "_videoMediaView";

    interface DisplayOpenMeasurement {
        void setView(View view);
        boolean start();
    }

    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomFormatAd ad, String assetName);
    }

    List<String> getAvailableAssetNames();
    String getCustomFormatId();
    DisplayOpenMeasurement getDisplayOpenMeasurement();
    MediaContent getMediaContent();
    CharSequence getText(String assetName);
    NativeAd.Image getImage(String assetName);
    void performClick(String assetName);
    void recordImpression();
    void destroy();
}
