/*
 * Holds the collaborators and state for gesture interception: an activity predicate, an
 * action-event factory and a touch-event capturer supplied at construction, plus a
 * gesture-in-progress flag, custom variables and the last gesture's type and target id.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.gestures

import android.app.Activity
import android.view.ViewGroup
import androidx.core.util.Predicate
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.ActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.capturetouchevent.TouchEventCapturer
import com.solraren.android.api.model.CustomVar
import com.solraren.android.core.features.logging.Logger
import java.lang.ref.WeakReference

internal class GesturesInterceptor
    constructor(
        private val activitiesFilter: Predicate<Activity>,
        private val gestureProcessor: ActionEventFactory,
        private val captureTouchEvent: TouchEventCapturer,
    ) {
        private var isGestureInProgress: Boolean = false
        private var customVars: Array<CustomVar> = emptyArray()
        private val logger = Logger("GesturesInterceptor")
        var lastGestureType: String? = null
        var lastTargetId: String? = null
        // The weak reference lets the root view be garbage-collected while held here; it starts
        // empty, so any read must handle a null result.
        private var rootViewRef: WeakReference<ViewGroup?> = WeakReference(null)
    }
