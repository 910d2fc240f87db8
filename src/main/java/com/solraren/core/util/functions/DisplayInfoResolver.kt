package com.solraren.core.util.functions

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Resolves [DisplayInfo] from a [Context].
 *
 * On API 29 and below, it queries the [WindowManager] default display for its real metrics. On API 30 and above,
 * it reads the display metrics of the application context's resources.
 */
internal object DisplayInfoResolver {

    /** Returns the [DisplayInfo] for the given [context], or `null` if it cannot be resolved. */
    fun resolve(context: Context): DisplayInfo? {
        val applicationContext = context.applicationContext
        val displayInfo = if (Build.VERSION.SDK_INT >= 30) {
            readFromResourcesFallback(applicationContext)
        } else {
            readPreRFromWindowManager(applicationContext)
        }
        return displayInfo?.takeIf { it.isValid() }
    }

    private fun readPreRFromWindowManager(context: Context): DisplayInfo? = runCatching {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        @Suppress("DEPRECATION")
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metrics)
        DisplayInfo(
            widthPx = metrics.widthPixels,
            heightPx = metrics.heightPixels,
            density = metrics.density,
        )
    }.getOrNull()

    private fun readFromResourcesFallback(context: Context): DisplayInfo? = runCatching {
        val metrics = context.resources.displayMetrics
        DisplayInfo(
            widthPx = metrics.widthPixels,
            heightPx = metrics.heightPixels,
            density = metrics.density,
        )
    }.getOrNull()
}
