/*
 * Shared sizing, visibility and tap behaviour for server-driven frames, with implementers
 * supplying the dimensions, context and isEmpty. isVisible resolves the parsed flag through the ad
 * context. size turns the dimensions into chained layout modifiers. tapEvent adds a click handler
 * only when the data has a tap analytics entry.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.welrafen.ads.serverdrivenui.AdContext

interface FrameSupport {
    var width: Int?
    var height: Int?
    var maxWidth: Float?
    var maxHeight: Float?
    val adContext: AdContext
    val isVisible: ParsedBoolean?

    fun isVisible(adContext: AdContext): Boolean {
        isVisible?.let {
            // The frame is visible only when the flag resolves to true, and a missing flag counts
            // as visible.
            return adContext.booleanValue(it) == true
        } ?: return true
    }

    fun isEmpty(adContext: AdContext): Boolean

    // Size values: -2 wraps the content, -1 fills the parent, 0 or more is a fixed size in dp.
    fun Modifier.size(data: FrameSupport): Modifier {
        // Null dimensions become -2 and null caps become 0, so none of them adds a modifier.
        val height = data.height ?: -2
        val width = data.width ?: -2
        val maxWidth = data.maxWidth ?: 0f
        val maxHeight = data.maxHeight ?: 0f

        var modifier = this
        if (height >= 0) {
            // requiredHeight overrides the parent's constraints, whereas width respects them. For
            // example, height 50, width -1 and maxWidth 300 give requiredHeight(50.dp), then
            // fillMaxWidth, then widthIn(max = 300.dp).
            modifier = modifier.then(requiredHeight(Dp(height.toFloat())))
        }
        if (width >= 0) {
            modifier = modifier.then(width(Dp(width.toFloat())))
        }
        if (height == -1) {
            modifier = modifier.then(fillMaxHeight())
        }
        if (width == -1) {
            modifier = modifier.then(fillMaxWidth())
        }
        if (maxWidth > 0) {
            modifier = modifier.then(
                widthIn(
                    max = Dp(maxWidth)
                )
            )
        }
        if (maxHeight > 0) {
            modifier = modifier.then(heightIn(max = Dp(maxHeight)))
        }
        return modifier
    }

    fun Modifier.tapEvent(data: Data?, adContext: AdContext): Modifier {
        // Without an OnTap analytics entry, the modifier is returned unchanged.
        data?.analytics?.get(AnalyticsEvent.OnTap)?.let {
            return this.then(
                Modifier.clickable {
                    adContext.onTapEvent(data = data)
                }
            )
        }
        return this
    }
}
