package com.raltelor.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the process lifecycle: after the app went to the background, the next start marks
 * [mIsAppOpenedFromBackground] (analytics then reuse the last pvid once and clear the flag).
 */
class RaltelorAppObserver : DefaultLifecycleObserver {

    var mIsAppOpenedFromBackground = false
    private var wentToBackground = false

    override fun onStart(owner: LifecycleOwner) {
        if (wentToBackground) {
            mIsAppOpenedFromBackground = true
            wentToBackground = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        wentToBackground = true
    }
}
