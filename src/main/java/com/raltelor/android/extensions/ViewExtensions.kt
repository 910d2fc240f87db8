/*
 * Keeps a view's top padding equal to its original value plus the status bar inset, recomputed on
 * every inset dispatch.
 */
package com.raltelor.android.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyStatusBarInsetPadding(){
    // Captured once, so each dispatch gives 8 + 24 = 32 instead of growing.
    val padingTop = this.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        view.setPadding(view.paddingLeft,
            padingTop + insets.top,
            view.paddingRight,
            view.paddingBottom)
        // Returned unconsumed so child views still receive the insets.
        windowInsets
    }
}
