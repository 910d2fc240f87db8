package com.welrafen.uicomponents.utils

import android.content.res.Resources
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo

object Utils {
    /** Pixels to dp with the display's density. */
    fun convertPixelToDp(px: Int): Int =
        (px / Resources.getSystem().displayMetrics.density).toInt()

    /** How much of the item (0–100) lies inside the list's viewport. */
    fun visiblePercentage(item: LazyListItemInfo, layoutInfo: LazyListLayoutInfo): Float {
        if (item.size <= 0) return 0f
        val start = maxOf(item.offset, layoutInfo.viewportStartOffset)
        val end = minOf(item.offset + item.size, layoutInfo.viewportEndOffset)
        return (end - start).coerceAtLeast(0) * 100f / item.size
    }
}
