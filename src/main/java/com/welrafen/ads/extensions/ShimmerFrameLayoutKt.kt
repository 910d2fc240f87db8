/*
 * Stops the shimmer animation and hides the layout as GONE, so it takes no space.
 */
package com.welrafen.ads.extensions

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout

internal fun ShimmerFrameLayout.stopShimmerAndHide() {
    stopShimmer()
    visibility = View.GONE
}
