/*
 * Keeps a weak reference to the activity most recently created or resumed, set by the callbacks it
 * registers when constructed; activeActivity reads it and gives null once that activity is
 * collected or destroyed.
 */
package com.welrafen.ads.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the activity in front, through the application's lifecycle callbacks.
 */
class ActivityProvider(application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so tracking an activity does not keep it alive after it finishes.
     */
    private var active: WeakReference<Activity>? = null

    val activeActivity: Activity?
        get() = active?.get()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        active = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        active = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the tracked one: when A opens B, B is created
        // and resumed before A is destroyed, so B stays tracked.
        if (active?.get() === activity) active = null
    }
}
