/*
 * Activity helper that sets the status bar to a colour resource and chooses the icon shade from
 * the theme.
 */
package com.welrafen.podcasts.extensions

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.R
import androidx.core.content.ContextCompat

fun Activity.changeStatusBarColor(color: Int) {
    window.apply {
        // statusBarColor only takes effect when the window draws bar backgrounds and is not
        // translucent.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusBarColor = ContextCompat.getColor(this@changeStatusBarColor, color)
    }

    theme.obtainStyledAttributes(intArrayOf(R.attr.isLightTheme)).apply {
        val isSystemIconLight = getBoolean(0, false)
        var uiVisibility = 0
        // A light theme sets the flag for dark icons. Assigning 0 otherwise clears other flags.
        if (isSystemIconLight) {
            uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = uiVisibility
        recycle()
    }
}
