/*
 * Tracks the display's pixel size and tells registered listeners when it changes. The constructor
 * reads the default display into the shared DisplayMetrics to seed the stored width and height,
 * falling back to 0 by 0 without a WindowManager, then subscribes to the SDK state manager.
 * Starting tracking registers it for the application's configuration callbacks and stopping
 * unregisters it. On each configuration change, with the exposure metrics flag on, it re-reads the
 * display and calls listeners only when the size differs. Low memory pauses tracking.
 */
package com.solraren.android.analytics.internal.listeners

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.statemanager.SdkStateObserver
import com.solraren.core.statemanager.model.SdkState

/**
 * Create a listener to observe size change of the screen on Android Phone
 *
 * @param application the context of the application
 * @param metrics the display metrics
 */
internal class ScreenMetricsListener(
    private val application: Application,
    private val metrics: DisplayMetrics,
    private val stateManager: SdkStateManager,
) : ComponentCallbacks, SdkStateObserver {
    /**
     * Receives the new size in pixels, called after the stored size has already been updated.
     */
    interface ScreenSizeListener {
        fun onSizeChanged(
            width: Int,
            height: Int,
        )
    }

    /**
     * Each entry is called once per detected change, in list order, so an entry added twice is
     * called twice.
     */
    val listeners: MutableList<ScreenSizeListener> = mutableListOf()

    private var screenWidth: Int

    private var screenHeight: Int

    init {

        // Get the initial screen size
        val (width, height) =
            (application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                ?.let {
                    // getMetrics writes into the constructor's metrics object, so its values are
                    // overwritten here and again on each later change.
                    it.defaultDisplay.getMetrics(metrics)
                    Pair(metrics.widthPixels, metrics.heightPixels)
                } ?: Pair(0, 0)

        // Without a WindowManager both stay 0, so the first later read of a real size counts as a
        // change.
        screenWidth = width
        screenHeight = height

        // Register observer to SDK State Manager
        stateManager.addObserver(this)
    }

    /**
     * Override the onConfigurationChanged from ComponentCallbacks
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        // While the flag is off the stored size is not refreshed, so a change then is reported
        // later only if the size at the next enabled callback differs from the last stored one.
        if (isFeatureFlagEnabled(stateManager, ConfigFeatureFlag.EXPOSURE_METRICS)) {

            (application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                ?.let {
                    it.defaultDisplay.getMetrics(metrics)
                    Pair(metrics.widthPixels, metrics.heightPixels)
                }?.let { (width, height) ->
                    // Ensure the size is genuinely different
                    if (screenWidth != width || screenHeight != height) {
                        screenWidth = width
                        screenHeight = height

                        listeners.forEach { screenSizeListener ->
                            screenSizeListener.onSizeChanged(width, height)
                        }
                    }
                }
        }
    }

    /**
     * Override the onLowMemory from ComponentCallbacks
     */
    override fun onLowMemory() {
        // No listeners are called here; pausing goes through the state manager.
        stateManager.pauseTracking()
    }

    override fun onTrackingStarted(
        stateManager: SdkStateManager,
        service: List<SdkState.Service>,
        change: SdkState.Change,
    ) {
        // Configuration callbacks arrive only after tracking starts, so size changes before then
        // are not seen.
        application.registerComponentCallbacks(this)
    }

    override fun onTrackingStopped(
        stateManager: SdkStateManager,
        service: List<SdkState.Service>,
        change: SdkState.Change,
    ) {
        application.unregisterComponentCallbacks(this)
    }
}
