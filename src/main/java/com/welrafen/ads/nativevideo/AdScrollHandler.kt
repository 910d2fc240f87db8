/*
 * Receives a NestedScrollView's current and previous scroll offsets when it scrolls.
 */
package com.welrafen.ads.nativevideo

import androidx.core.widget.NestedScrollView

interface AdScrollHandler {
    fun onScroll(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
