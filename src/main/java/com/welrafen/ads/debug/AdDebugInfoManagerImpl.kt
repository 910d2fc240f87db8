/*
 * Records ad requested, failed and loaded events per activity, and can show them in a draggable
 * system overlay ticker above the resumed activity. Lifecycle callbacks, registered in the
 * constructor, keep track of the most recently created activity (lastActivity) and the resumed one
 * (activeActivity). Events are tagged with lastActivity and are dropped when that activity is
 * destroyed. The ticker is shown only when both the stored user choice and the draw-over-apps
 * permission are true. It is built on first show, refreshed every 50 ms while any entry for the
 * resumed activity is still pending, and removed on pause. requestScreenOverlayPermission does
 * nothing until registerRequestScreenOverlayPermission has been called.
 */
package com.welrafen.ads.debug

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.extensions.getPackageInfoCompat
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.utils.BaseStore
import com.welrafen.ads.view.AdDebugTicker
import com.welrafen.ads.view.OverlayViewTouchListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdDebugInfoManagerImpl(application: Application) : AdDebugInfoManager,
    ActivityLifecycleCallbacks, KoinComponent {

    /**
     * Entries in arrival order, holding activity references. The same info may be added once per
     * event, and logsForActivity removes those duplicates.
     */
    private val logs = mutableListOf<Pair<Activity, AdDebugInfoApp>>()
    /**
     * Persists the overlay's dragged position (lastX/lastY) across builds.
     */
    private val store = BaseStore(application, "AdDebugInfoManagerImpl")

    private var lastActivity: Activity? = null
    private var activeActivity: Activity? = null

    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var overlay: AdDebugTicker? = null
    /**
     * Keeps the update polling chain running. hideDebugOverlay clears it, so the chain stops at
     * its next tick.
     */
    private var isRefreshing: Boolean = false

    private val adDebugStore: AdDebugStore by inject()
    private val adDebugBinder: AdDebugBinder by inject()
    private val app: Application by inject()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun logAdRequested(debugInfo: AdDebugInfoApp) {
        // Entries are attributed to the most recently created activity, or to the resumed one once
        // that is destroyed. Before any activity is created, the entry is dropped.
        val screen = lastActivity ?: return
        Log.e("AdDebugInfoManagerImpl", "logAdDebug ${screen.javaClass.simpleName} -> ${debugInfo.ID}")
        logs.add(screen to debugInfo)

        // Each event refreshes the ticker only while it is enabled and permitted.
        if (isAdDebugOverlayTickerEnabled) {
            showDebugOverlay()
        }
    }

    override fun logAdFailed(debugInfo: AdDebugInfoApp) {
        val screen = lastActivity ?: return
        Log.e("AdDebugInfoManagerImpl", "logAdFailed ${screen.javaClass.simpleName} -> ${debugInfo.ID}")
        logs.add(screen to debugInfo)

        if (isAdDebugOverlayTickerEnabled) {
            showDebugOverlay()
        }
    }

    override fun logAdLoaded(debugInfo: AdDebugInfoApp) {
        val screen = lastActivity ?: return
        Log.e("AdDebugInfoManagerImpl", "logAdLoaded ${screen.javaClass.simpleName} -> ${debugInfo.ID}")
        logs.add(screen to debugInfo)

        if (isAdDebugOverlayTickerEnabled) {
            showDebugOverlay()
        }
    }

    override fun clearActivityLogs(activity: Activity) {
        // Matches entries by activity equality and removes every entry for that activity.
        logs.removeAll(logs.filter { activity == it.first })
    }

    /**
     * Example: entries [(A,x),(B,y),(A,x)] give [x] for A, because distinct removes repeats by
     * equals.
     */
    override fun logsForActivity(activity: Activity): List<AdDebugInfoApp> {
        return logs
            .filter { activity == it.first }
            .map { it.second }
            .distinct()
    }

    override fun registerRequestScreenOverlayPermission(activity: ComponentActivity) {
        // The androidx Activity Result API requires this registration before the activity is
        // started. The result code is ignored, and the permission is checked again on return.
        resultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            if (hasOverlayPermission) {
                // If the permission is now granted, this stores the choice and shows the ticker.
                onDebugOverlayButtonEnabled()
            } else {
                onDebugOverlayButtonDisabled()
            }
        }
    }

    override fun requestScreenOverlayPermission() {
        // Without an earlier registration, the request is silently skipped.
        val launcher = resultLauncher ?: return
        val currentActivity = lastActivity
        // The package name comes from lastActivity's package info and is used to open this app's
        // overlay-permission settings page.
        val packageName = currentActivity
            ?.getPackageInfoCompat()
            ?.applicationInfo
            ?.packageName

        val uri = Uri.parse("package:$packageName")
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)

        launcher.launch(intent)
    }

    override fun onDebugOverlayButtonEnabled() {
        // The stored choice is set only once the permission exists. Otherwise the settings screen
        // opens, and its result callback comes back here.
        if (hasOverlayPermission) {
            _isAdDebugOverlayTickerEnabled = true
            showDebugOverlay()
        } else {
            // Now immediately request permissions.
            requestScreenOverlayPermission()
        }
    }

    override fun onDebugOverlayButtonDisabled() {
        _isAdDebugOverlayTickerEnabled = false
        hideDebugOverlay()
    }

    override val isAdDebugOverlayTickerEnabled: Boolean
        get() {
            // Example: stored true but the permission was revoked in settings gives false, so log
            // events don't show the ticker.
            return _isAdDebugOverlayTickerEnabled && hasOverlayPermission
        }

    // Stored user choice, independent of the overlay permission
    private var _isAdDebugOverlayTickerEnabled: Boolean
        get() = adDebugStore.isOverlayTickerEnabled
        set(value) {
            adDebugStore.isOverlayTickerEnabled = value
        }

    override var isAdDebugButtonEnabled: Boolean
        get() = adDebugStore.areDebugButtonsEnabled
        set(value) {
            adDebugStore.areDebugButtonsEnabled = value
        }

    /**
     * canDrawOverlays needs a context, so this is false until some activity has been created.
     */
    private val hasOverlayPermission: Boolean
        get() = lastActivity?.let { Settings.canDrawOverlays(it) } ?: false

    private fun requireWindowManager(): WindowManager? {
        // Uses the injected Application context, so the window manager does not depend on which
        // activity is current.
        return app.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    }

    fun showDebugOverlay() {
        // Together, these two checks match isAdDebugOverlayTickerEnabled.
        if (!hasOverlayPermission) return
        if (!_isAdDebugOverlayTickerEnabled) return

        // Set before update so that update schedules follow-up refreshes.
        isRefreshing = true
        val overlay = overlay
        if (overlay != null) {
            update()
        } else {
            // buildView returns early without a resumed activity. update then finds no overlay to
            // draw into.
            buildView()
            update()
        }
    }

    private fun buildView() {
        // The ticker view is created with the resumed activity as its context.
        val activeActivity = activeActivity ?: return

        overlay = AdDebugTicker(activeActivity).apply {
            adDebugBinder = this@AdDebugInfoManagerImpl.adDebugBinder
        }

        // A full-width strip sized to its content, drawn as an application overlay.
        // FLAG_NOT_FOCUSABLE keeps key focus with the activity underneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.LEFT
            // Restores the position saved by onPositionChanged.
            x = store.lastX
            y = store.lastY
        }

        requireWindowManager()?.also { windowManager ->
            val listener = OverlayViewTouchListener(windowManager, overlay!!, params)

            // A tap collapses the ticker and opens the debug dialog for the resumed activity.
            listener.onClickListener = {
                this.activeActivity?.let { activity ->
                    // Collapse the ticker before opening the dialog
                    overlay?.setExpanded(false)

                    adDebugBinder.showAdDebugDialog(activity) { isShown ->
                        overlay?.setExpanded(!isShown)
                    }
                }
            }


            // Saves every drag so a rebuilt ticker reappears in the same place.
            listener.onPositionChanged = { x, y ->
                store.lastX = x
                store.lastY = y
            }

            windowManager.addView(overlay, params)
        }
    }

    private fun update() {
        val activeActivity = activeActivity

        // Shows the resumed activity's entries newest first, by requestBuiltDate, or an empty list
        // when none is resumed.
        val items = activeActivity
            ?.let { logsForActivity(it).sortedByDescending { info -> info.requestBuiltDate } }
            ?: emptyList()
        overlay?.updateView(items)

        if (items.isEmpty()) return
        // Polling stops once nothing is pending. Example: [loaded, failed] stops here, while
        // [loaded, requested] keeps refreshing.
        if (items.all { it.status == AdStatus.failed || it.status == AdStatus.loaded }) return

        if (isRefreshing) {
            // Each call posts its successor 50 ms later on the calling thread's looper. A thread
            // without a looper gets no polling.
            Looper
                .myLooper()
                ?.let { Handler(it) }
                ?.postDelayed({
                    update()
                }, 50)
        }
    }

    fun hideDebugOverlay() {

        requireWindowManager()?.also { windowManager ->
            overlay?.also { view ->
                windowManager.removeView(view)
            }
            // Clearing the view makes the next show build a fresh ticker for the newly resumed
            // activity.
            overlay = null
            isRefreshing = false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Drops the destroyed activity's entries so the list no longer holds its reference.
        clearActivityLogs(activity)
        // Attribution falls back to the resumed activity, which may be null, in which case new
        // events are dropped.
        if (lastActivity === activity) lastActivity = activeActivity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lastActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        // The ticker is detached on every pause and rebuilt when an activity resumes.
        hideDebugOverlay()
        activeActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityResumed(activity: Activity) {
        activeActivity = activity

        // If overlay ticker is enabled, show it.
        val activityInfo = logsForActivity(activity)

        // The ticker only reappears for an activity that already has logged entries.
        if (isAdDebugOverlayTickerEnabled && activityInfo.isNotEmpty()) {
            showDebugOverlay()
        }
    }
}
