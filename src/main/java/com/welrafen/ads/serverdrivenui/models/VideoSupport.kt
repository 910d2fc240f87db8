/*
 * Holds a video's url and optional background; backgroundColor resolves the background through
 * adContext and uses white when it is null or does not convert.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.ui.graphics.Color
import com.welrafen.ads.extensions.toColor
import com.welrafen.ads.serverdrivenui.AdContext

internal interface VideoSupport {
    val adContext: AdContext

    val url: String

    val background: String?

    fun backgroundColor(): Color {
        return background?.let {
            adContext.stringValue(it).toColor() ?: Color.White
        } ?: Color.White
    }
}
