/*
 * Builds the analytics screen-dimensions message from display metrics that DisplayInfoResolver has
 * already checked, adding orientation and status bar height read from the context.
 * getScreenDimensions returns null when no valid display is found, so the caller leaves the field
 * unset. Orientation treats a television as landscape and otherwise follows the resource
 * configuration.
 */
package com.solraren.core.util.functions

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsContextProtos
import kotlin.math.roundToInt

/**
 * Creates and returns a [UnifiedAnalyticsContextProtos.ScreenDimensions] message that represents the current screen
 * dimensions.
 *
 * Works for both mobile (portrait or landscape) and Android TV format devices. Returns `null` when the display
 * metrics cannot be resolved for the [Context].
 */
internal fun getScreenDimensions(context: Context): UnifiedAnalyticsContextProtos.ScreenDimensions? {
    val displayInfo = DisplayInfoResolver.resolve(context) ?: return null

    val screenOrientation = context.toScreenOrientation()
    val statusBarHeight = context.statusBarHeight()
    // Height over width, scaled by 1000 and truncated; for example, 2400x1080 gives 2222. The
    // width is never zero here because resolve only returns a DisplayInfo that passes isValid.
    val aspectRatio = (displayInfo.heightPx * 1000f / displayInfo.widthPx).toInt()

    return UnifiedAnalyticsContextProtos.ScreenDimensions.newBuilder()
        .also { dimensionsBuilder ->
            // Width and height are expressed in density-independent pixels.
            dimensionsBuilder.width = (displayInfo.widthPx / displayInfo.density).roundToInt()
            // Dividing by density and rounding turns pixels into dp; for example, 1080 px at
            // density 2.75 gives 393.
            dimensionsBuilder.height = (displayInfo.heightPx / displayInfo.density).roundToInt()
            dimensionsBuilder.pixelDensity = displayInfo.density
            dimensionsBuilder.multipliedAspectRatio = aspectRatio
            dimensionsBuilder.orientation = screenOrientation

            statusBarHeight?.let {
                // This value stays in raw pixels, unlike width and height, and is left unset when
                // the lookup fails.
                dimensionsBuilder.statusBarHeight = it
            }
        }
        .build()
}

/** A television is always reported as landscape. */
private fun Context.toScreenOrientation(): UnifiedAnalyticsContextProtos.ScreenOrientation =
    if (isTelevision()) {
        UnifiedAnalyticsContextProtos.ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE
    } else {
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> UnifiedAnalyticsContextProtos.ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE

            Configuration.ORIENTATION_PORTRAIT -> UnifiedAnalyticsContextProtos.ScreenOrientation.SCREEN_ORIENTATION_PORTRAIT

            else -> UnifiedAnalyticsContextProtos.ScreenOrientation.SCREEN_ORIENTATION_UNKNOWN
        }
    }

private fun Context.isTelevision(): Boolean {
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    // A missing UiModeManager gives null here, which compares unequal, so the device counts as not
    // a television.
    return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

private fun Context.statusBarHeight(): Int? {
    val statusBarResourceIdentifier = resources
        .getIdentifier("status_bar_height", "dimen", "android")

    // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
    return if (statusBarResourceIdentifier > 0) {
        runCatching { resources.getDimensionPixelSize(statusBarResourceIdentifier) }
            .getOrNull()
    } else {
        null
    }
}
