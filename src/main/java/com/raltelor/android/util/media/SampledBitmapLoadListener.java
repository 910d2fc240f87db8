package com.raltelor.android.util.media;

import android.view.View;

/**
 * Callback interface for once an image has loaded with sample sized bitmap
 */
public interface SampledBitmapLoadListener {

    void onLoadStarted();
    /**
     * Same as BitmapLoadListener, but delivers a SampledBitmap instead.
     */
    void onLoadComplete(View anchor, SampledBitmap bitmap);

}
