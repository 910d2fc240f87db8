package com.raltelor.android.landingfeed.views

import wbmd.mobile.eed.models.FFQItem

/** Told when a Fast Five Quiz card has loaded, and when its quiz is to open. */
interface FFQCardListener {
    fun onLoaded(didLoad: Boolean)
    fun onFFQOpen(ffqItem: FFQItem)
}
