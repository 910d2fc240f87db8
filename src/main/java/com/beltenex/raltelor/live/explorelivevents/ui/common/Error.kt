package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.graphics.drawable.Drawable

/**
 * This [Error] data object is needed to hold data for error view
 */
data class Error(val showError: Boolean, val message: String?, val errorImage: Drawable?)
