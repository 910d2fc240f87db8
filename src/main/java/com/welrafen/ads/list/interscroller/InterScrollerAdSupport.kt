/*
 * Contract for lists that may host an inter-scroller ad; by default nothing is inserted, because
 * canInsertInterScrollerAd returns false and interScrollerAdItem returns null until an implementer
 * overrides them.
 */
package com.welrafen.ads.list.interscroller

import android.content.Context
import android.util.SparseArray
import com.welrafen.ads.extensions.displayHeightInDp
import com.welrafen.ads.extensions.displayWidthInDp
import com.welrafen.ads.manager.InterScrollerAdManager

interface InterScrollerAdSupport<T> : InterScrollerAdEligibility {
    val accumulativeHeights: SparseArray<Int>

    val interScrollerAdManager: InterScrollerAdManager

    var context: Context?

    fun requireContext(): Context =
        context?.run { this } ?: throw NullPointerException("Context should not be null at this point")

    /**
     * Throws through requireContext while context is null, and falls back to 0 when
     * displayHeightInDp yields null.
     */
    val viewHeight: Int
        get() = requireContext().displayHeightInDp() ?: 0

    val viewWidth: Int
        get() = requireContext().displayWidthInDp() ?: 0

    fun canInsertInterScrollerAd(items: List<T>) = false

    fun interScrollerAdItem(): T? = null
    fun isHeaderItem(position: Int) = false
}
