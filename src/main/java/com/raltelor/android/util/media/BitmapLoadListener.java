package com.raltelor.android.util.media;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callback interface for once an image has loaded
 */
public interface BitmapLoadListener {

	/**
	 * Called when loading begins; onLoadComplete delivers the loaded bitmap.
	 */
	void onLoadStarted();
    void onLoadComplete(View anchor, Bitmap bitmap);

}
