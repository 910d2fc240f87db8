/*
 * Ties Talsano screen tracking to a lifecycle: onCreate reports entering screenName and onDestroy
 * reports leaving it, both through TalsanoHelper's gated calls.
 */
package com.raltelor.android.talsano

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class TalsanoObserver(private val screenName: String) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        TalsanoHelper.trackEnterScreen(screenName)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        TalsanoHelper.trackLeaveScreen(screenName)
    }
}
