/*
 * Sets the activity window's status bar to a color resource, then picks dark or default status bar
 * icons from the theme's isLightTheme attribute.
 */
package com.welrafen.qxcalculator.extensions

import android.app.Activity
import android.view.View
import android.view.WindowManager

import androidx.annotation.ColorRes
import androidx.appcompat.R
import androidx.core.content.ContextCompat

fun Activity.changeStatusBarColor(@ColorRes color: Int) {
    val window = window
    // let the window draw the system bar backgrounds
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    // A translucent status flag would override the solid color set below.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    // finally change the statusBarColor
    window.statusBarColor = ContextCompat.getColor(this, color)
    val attrs = intArrayOf(R.attr.isLightTheme)
    val array = theme.obtainStyledAttributes(attrs)
    // Defaults to false when the theme lacks isLightTheme, which clears all UI visibility flags.
    if (array.getBoolean(0, false)) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        window.decorView.systemUiVisibility = 0
    }
    // The typed array must be recycled after reading.
    array.recycle()
}
