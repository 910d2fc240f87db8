package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory

import android.os.IBinder
import com.solraren.android.core.features.logging.Logger
import java.lang.ref.WeakReference

/**
 * Stores the target of the last vertical scroll gesture.
 */
internal class GestureStorage {
    /**
     * Public so that ActionEventFactory logs its scroll decisions through it.
     */
    val logger = Logger("GestureStorage")

    class WindowTarget(
        windowToken: IBinder,
        val x: Int,
        val y: Int,
    ) {
        // We keep weak ref otherwise if window is destroyed before the gesture is correctly clear then
        // it will leak the view and all children.
        val windowToken = WeakReference(windowToken)
    }

    /**
     * Holds only the latest target and stays null until a vertical swipe with a live window token
     * arrives.
     */
    var lastWindowTarget: WindowTarget? = null
}
