/*
 * Helpers that read package, display and density data from a Context and act on it through toasts,
 * the clipboard and colors. The display size helpers all go through display(), so they return null
 * when the window service cannot be read, and the dp versions divide pixels by screenDensity().
 */
package com.welrafen.ads.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.showToastMessage(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

/**
 * On API 33 and above the flags are wrapped in PackageInfoFlags as a Long. Older releases use the
 * deprecated Int overload.
 */
fun Context.getPackageInfoCompat(flags: Int = 0): PackageInfo {
    val pm: PackageManager = this.packageManager
    return if (Build.VERSION.SDK_INT >= 33)
        pm.getPackageInfo(this.packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    else @Suppress("DEPRECATION") pm.getPackageInfo(this.packageName, flags)
}

fun Context.appPackageName(): String {
    return this.applicationContext.packageName
}

fun Context.appVersion(): String {
    // The string template turns a null versionName into the text null rather than failing.
    return "${getPackageInfoCompat(PackageManager.GET_ACTIVITIES).versionName}"
}

fun Context.display(): Display? {
    // Any failure while getting or casting the window service is printed and turned into null.
    return try {
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay
    } catch (exception: Exception) {
        exception.printStackTrace()
        null
    }
}

fun Context.displayWidth(): Int? {
    return display()?.width
}

fun Context.displayHeight(): Int? {
    return display()?.height
}

fun Context.displayWidthInDp(): Int? {
    val display = display() ?: return null
    // Pixels are divided by density, with 1 used when density is unavailable. For example, 1080 px
    // at density 2.75 gives 392.7, truncated to 392 dp.
    return (display.width / (screenDensity() ?: 1f)).toInt()
}

fun Context.displayHeightInDp(): Int? {
    val display = display() ?: return null
    return (display.height / (screenDensity() ?: 1f)).toInt()
}

fun Context.screenDensity(): Float? {
    return resources.displayMetrics?.density
}

fun Context.dpToPx(value: Int): Int {
    // For example, 16 dp at density 3 gives 48 px. The result is truncated, not rounded.
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        this.resources?.displayMetrics
    )
    return px.toInt()
}

fun Context.pxToDp(px: Int): Int {
    return (px / this.resources.displayMetrics.density).toInt()
}

fun Context.copyToClipboard(text: String, label: String) {
    val clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE)
            as ClipboardManager
    val clipData = ClipData.newPlainText(label, text)
    clipboardManager.setPrimaryClip(clipData)
}

fun Context.getColorCompat(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}

/**
 * Top of the activity's content area on screen (below the status and action bars), in pixels.
 */
fun android.app.Activity.contentTop(): Int {
    // Returns 0 when there is no window or content view. location[1] is the y coordinate filled in
    // by getLocationOnScreen.
    val content = window?.findViewById<android.view.View>(android.view.Window.ID_ANDROID_CONTENT) ?: return 0
    val location = IntArray(2)
    content.getLocationOnScreen(location)
    return location[1]
}
