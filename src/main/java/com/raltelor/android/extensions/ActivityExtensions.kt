/*
 * Activity helpers with three independent jobs, none sharing state. changeStatusBarColor tints the
 * status bar and picks the icon contrast from the current theme. hideKeyboard hides the soft
 * keyboard. loadAd loads an ad through a new AdManager wired to the app-wide listeners held in
 * GlobalAdValues.
 */
package com.raltelor.android.extensions

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.raltelor.android.R
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.IAdParams
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener

fun Activity.changeStatusBarColor(color: Int) {
    window.apply {
        // statusBarColor only takes effect with system-bar background drawing on and translucent
        // status off, so both flags are set first.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusBarColor = ContextCompat.getColor(this@changeStatusBarColor, color)
    }

    val attrs = intArrayOf(R.attr.isLightTheme)
    val ta = theme.obtainStyledAttributes(attrs)
    // A light theme gets dark status icons; otherwise 0 clears every systemUiVisibility flag, not
    // only the light-status one.
    window.decorView.systemUiVisibility =
            if (ta.getBoolean(0, false)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
    ta.recycle()
}

fun Activity.hideKeyboard() {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            currentFocus?.windowToken,
            0
    )
}

fun Activity.loadAd(
    adParams: IAdParams,
    adListener: IAdListener
) {
    val globalAppEventListener = GlobalAdValues.instance.globalAppEventListener
    val globalNativeAdEventListener = GlobalAdValues.instance.globalNativeAdEventListener
    // The native-ad listener is passed only when one has been set globally.
    var adManager = if (globalNativeAdEventListener != null) {
        AdManager(globalAppEventListener, globalNativeAdEventListener)
    } else {
        AdManager(globalAppEventListener)
    }
    adManager.loadAd(this, adParams, adListener)
}
