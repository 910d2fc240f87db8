package com.welrafen.ads.serverdrivenui.models

import android.content.Context

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale

import coil.request.ImageRequest

import com.welrafen.ads.extensions.toColor
import com.welrafen.ads.serverdrivenui.AdContext

interface ImageSupport {
    val tintColor: String?
    val urlString: String?
    val imageKey: String?
    val adContext: AdContext
    val alignment: JAlignment?


    fun imageModel(context: Context): ImageRequest {
        return ImageRequest.Builder(context)
            .data(imageData())
            .crossfade(true)
            .build()
    }

    /**
     * A non-empty imageKey wins and loads the native image from the context. Otherwise the url, as
     * the ad context resolves it, is used, or an empty string when it is null.
     */
    private fun imageData(): Any? {
        imageKey?.let {
            if (it.isNotEmpty()) {
                return adContext.getNativeImage(it)
            }
        }
        return urlString?.let { adContext.stringValue(it) } ?: ""
    }

    fun colorFilter(): ColorFilter? {
        return tintColor?.let {
            // A tint that toColor cannot parse yields null, so the image is drawn untinted.
            it.toColor()?.let {
                ColorFilter.tint(it)
            }
        }
    }

    fun contentScale(): ContentScale = ContentScale.Fit

    /**
     * Only Left and Right move the image. Every other alignment, and null, centres it.
     */
    fun alignImage(): Alignment = alignment?.let {
        when(it) {
            JAlignment.Right -> Alignment.CenterEnd
            JAlignment.Left -> Alignment.CenterStart
            else -> Alignment.Center
        }
    } ?: Alignment.Center
}
