/*
 * On each activity resume, this resets the session tracker and either cancels a pending hide
 * callback or records a show event. It then updates the status bar height and attaches touch
 * capture to the decor view, unless the activity filter excludes it. Next it moves the scroll
 * exposure pre-draw listener onto this activity. Last, it tracks a screen-name event built from
 * the activity's canonical class name. All state lives on the shared listener, and activities,
 * windows and views are held only through weak references.
 */
package com.solraren.android.analytics.internal.listeners

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.solraren.android.analytics.internal.exposuremetrics.scroll.ScrollExposureTracker
import com.solraren.android.analytics.internal.uigestureinterceptor.capturetouchevent.TouchEventDispatcher
import com.solraren.android.core.features.states.CoreSdk
import com.solraren.android.internal.runtime.LegacyComponentsHolder
import com.solraren.android.internal.runtime.ScreenNameEvent
import com.solraren.android.internal.util.ErrorReporter
import com.solraren.core.events.UncommittedEvent
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** Runs the resume work for a newly resumed activity */
internal class ActivityResumeConsumer(val listener: ScreenTrackingListener) : Consumer<Activity> {
    override fun accept(activity: Activity) {
        listener.logger.d("executeOnResume")

        listener.sessionTracker.reset()

        // The let block returns Unit, which is never null, so the show action runs only when no
        // hide callback is pending; a quick pause and resume therefore sends neither a hide nor a
        // new show.
        listener.pendingHideEvent?.let { hideAction ->
            listener.logger.d("canceling hide event event")
            listener.handler.removeCallbacks(hideAction)
        } ?: CoreSdk.screenViewRecorder.withBlockingScreenViewOnSessionExtension(
            ScreenShowAction(
                listener
            )
        )

        listener.statusBar.updateStatusBarHeight(activity)

        // Make sure glass is attached when we switch screens
        val gestures = listener.gesturesInterceptor
        gestures.logger.w("attaching Glass")
        val window = activity.window
        // If the window is null or its decor view is not a ViewGroup, no gesture wiring happens
        // and the previous decorViewRef is kept.
        if (window != null && window.decorView is ViewGroup) {
            val group = window.decorView as ViewGroup
            gestures.decorViewRef = WeakReference(group)
            // decorViewRef is updated even for filtered activities; only touch capture is skipped
            // when the filter returns true.
            if (!gestures.activityFilter.test(activity)) {
                val touchCapture = gestures.touchCaptureHub
                // This is a global assignment, so it is overwritten on every resume.
                TouchEventDispatcher.listeners = touchCapture.listeners

                // Observe global layout of the decor view
                val layoutObserver = touchCapture.layoutObserver
                val decorView = activity.window?.decorView
                val view: View? = if (decorView is ViewGroup) {
                    decorView
                } else {
                    layoutObserver.logger.d("Cannot get decor view from activity.")
                    null
                }
                // Adding a listener to a ViewTreeObserver that is not alive throws
                // IllegalStateException, so a dead observer is skipped.
                if (view != null && view.viewTreeObserver.isAlive) {
                    layoutObserver.windowRef = WeakReference(activity.window)
                    view.viewTreeObserver.addOnGlobalLayoutListener(layoutObserver)
                    layoutObserver.logger.d("Listen to DecorView global layout.")
                }

                activity.window?.let { touchWindow ->
                    touchCapture.windowCallbackInstaller.install(
                        touchWindow,
                        TouchEventDispatcher.touchCallback
                    )
                }
            }
        }

        // Move the scroll pre-draw listener from the previous activity to this one
        val exposureTracker = listener.scrollExposureTracker
        ScrollExposureTracker.logger.d("Attaching to $activity")
        val watchers = exposureTracker.watchersByActivity
        // An empty map is created on the first attach, so attachWatchers always finds an entry for
        // this activity.
        if (watchers[activity] == null) {
            watchers[activity] = WeakHashMap()
        }
        // The listener must be removed before currentActivityRef is replaced; reversing the order
        // would leave it attached to the old activity. If the old activity was collected, the
        // chain yields null and nothing is removed.
        exposureTracker.currentActivityRef?.get()?.window?.decorView?.viewTreeObserver
            ?.removeOnPreDrawListener(exposureTracker)
        exposureTracker.attachWatchers(activity)
        activity.window?.decorView?.viewTreeObserver?.addOnPreDrawListener(exposureTracker)
        exposureTracker.currentActivityRef = WeakReference(activity)

        // Anonymous and local activity classes have no canonical name, so they get no screen-name
        // event.
        activity.javaClass.canonicalName?.let { name ->
            val legacyComponents = listener.legacyComponents
            // Catching Throwable keeps a tracking failure from escaping the resume callback; the
            // error is only reported.
            try {
                legacyComponents.eventSource.trackEvent(
                    eventBuilder = ScreenNameEvent(name),
                    behavior = UncommittedEvent.ScreenViewBehavior.ResolveFromPersistedMinimalState,
                    screenName = legacyComponents.screenId
                )
            } catch (e: Throwable) {
                ErrorReporter.logError(
                    LegacyComponentsHolder.LOGGER,
                    "Failed to track Activity Appeared event",
                    e
                )
            }
        }
    }
}
