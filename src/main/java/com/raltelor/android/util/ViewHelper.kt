package com.raltelor.android.util

import android.app.Activity
import android.view.View

/** View look-ups of the older screens. Written from its callers. */
object ViewHelper {

    @JvmStatic
    fun findById(activity: Activity, id: Int): View? = activity.findViewById(id)
}
