/*
 * Adapts a compose node's CompositionData to the ViewLightRenderer interface: render gets a cached
 * or newly drawn converter from ComposeUiNodeCache, and getBitmap returns that converter's bitmap.
 */
package com.solraren.android.compose.sessionreplay

import android.graphics.Bitmap
import com.solraren.android.core.communication.sessionreplay.ViewLightRenderer

/**
 * Renderer of a compose node: draws its [CompositionData] into a bitmap through the [ComposeUiNodeCache].
 */
internal class ComposeRenderer(private val data: CompositionData, private val nodeCache: ComposeUiNodeCache) : ViewLightRenderer {

    private var nodeToBitmapConverter: ComposeUiNodeToBitmapConverter? = null

    override fun getBitmap(): Bitmap? {
        return nodeToBitmapConverter?.getBitmap()
    }

    override fun render() {
        // When width or height is zero or negative the lookup is skipped, so getBitmap stays null
        // until a render with a positive size.
        if (data.width > 0 && data.height > 0) {
            nodeToBitmapConverter = nodeCache.getBitmapConverter(data)
        }
    }

    override fun getBackgroundColor(): Int? {
        return null
    }

    override fun isBlurNeeded(): Boolean {
        return false
    }

    override fun shouldProcessChildren(): Boolean {
        return true
    }
}
