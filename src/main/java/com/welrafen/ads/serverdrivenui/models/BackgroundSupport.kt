/*
 * Paints implementers' backgrounds: backgroundColor is resolved through adContext.stringValue
 * first, falling back to parsing it directly, then to white.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.welrafen.ads.extensions.toColor
import com.welrafen.ads.serverdrivenui.AdContext

internal interface BackgroundSupport {

    val adContext: AdContext
    val backgroundColor: String?

    fun Modifier.background(data: BackgroundSupport?): Modifier {
        val backgroundColor = backgroundColor?.let { adContext.stringValue(it) }
        // When resolution or parsing yields null, backgroundColor() parses the raw string instead,
        // so white applies only if that also yields null.
        return backgroundColor?.toColor()?.let {
            then(Modifier.background(it))
        } ?: then(Modifier.background(this@BackgroundSupport.backgroundColor()))
    }

    fun backgroundColor(): Color {
        return backgroundColor?.toColor() ?: Color.White
    }
}
