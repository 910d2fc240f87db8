// Stand-in for the Experience Analytics / session-replay core behind com.solraren.CSQ (absent, not
// served). It sends nothing: it keeps whether it is started and tracking, the masking, the dynamic
// variables and the screen views and transactions it would have sent, in memory.
package com.solraren.android

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.solraren.android.api.SolrarenOptions
import com.solraren.android.api.model.CustomVar
import com.solraren.android.api.model.Transaction
import com.solraren.core.CoreSdk
import com.solraren.core.statemanager.model.SdkState
import java.util.Collections
import java.util.WeakHashMap

object Solraren {
    private var options = SolrarenOptions()
    private var started = false
    private var tracking = false
    private var sessionReplay = false
    private var defaultMasking = true
    private var userIdentifier: String? = null
    private var sessionNumber = 0
    private val maskedViews = Collections.newSetFromMap(WeakHashMap<View, Boolean>())
    private val unmaskedViews = Collections.newSetFromMap(WeakHashMap<View, Boolean>())
    private val maskedTypes = linkedSetOf<Class<*>>()
    private val unmaskedTypes = linkedSetOf<Class<*>>()
    private val maskedMenuItems = linkedSetOf<Int>()
    private val dynamicVars = linkedMapOf<String, Any>()
    private val screenviews = mutableListOf<Pair<String, List<CustomVar>>>()
    private val transactions = mutableListOf<Transaction>()
    private val replayLinkListeners = mutableListOf<(String?) -> Unit>()

    @Synchronized
    fun configure(options: SolrarenOptions) {
        this.options = options
    }

    @Synchronized
    fun start(context: Context) {
        if (!started) sessionNumber++
        started = true
        tracking = true
        sessionReplay = options.sessionReplayAutoStart
        // The facade starts it once the SDK's core holds the state: session replay counts as its DXA service.
        val stateManager = CoreSdk.core.stateManager
        stateManager.start(SdkState.Service.DXA, stateManager.getCsqSdkVersion() ?: "")
    }

    @Synchronized
    fun stopTracking() {
        tracking = false
    }

    @Synchronized
    fun resumeTracking() {
        tracking = started
    }

    /** Started and tracking: the state in which screen views would be sent. */
    val isTracking: Boolean @Synchronized get() = started && tracking

    /** The names of the screen views sent while tracking, oldest first. */
    val trackedScreenviews: List<String> @Synchronized get() = screenviews.map { it.first }

    @Synchronized
    fun send(key: String, value: String) {
        dynamicVars[key] = value
    }

    @Synchronized
    fun send(key: String, value: Long) {
        dynamicVars[key] = value
    }

    @Synchronized
    fun send(screenName: String, vararg customVars: CustomVar) {
        if (isTracking) screenviews += screenName to customVars.toList()
    }

    @Synchronized
    fun send(transaction: Transaction) {
        if (isTracking) transactions += transaction
    }

    @Synchronized
    fun sendUserIdentifier(identifier: String) {
        userIdentifier = identifier
    }

    fun consumeEvent(motionEvent: MotionEvent) = Unit

    @Synchronized
    fun setDefaultMasking(masked: Boolean) {
        defaultMasking = masked
    }

    @Synchronized
    fun mask(view: View) {
        unmaskedViews -= view
        maskedViews += view
    }

    @Synchronized
    fun mask(type: Class<*>) {
        unmaskedTypes -= type
        maskedTypes += type
    }

    @Synchronized
    fun unMask(view: View) {
        maskedViews -= view
        unmaskedViews += view
    }

    @Synchronized
    fun unMask(type: Class<*>) {
        maskedTypes -= type
        unmaskedTypes += type
    }

    @Synchronized
    fun maskMenuItem(menuItemId: Int) {
        maskedMenuItems += menuItemId
    }

    @Synchronized
    fun unMaskMenuItem(menuItemId: Int) {
        maskedMenuItems -= menuItemId
    }

    /** Whether session replay would hide the view: by the view, then its class, then the default. */
    @Synchronized
    fun isMasked(view: View): Boolean = when {
        view in maskedViews -> true
        view in unmaskedViews -> false
        maskedTypes.any { it.isInstance(view) } -> true
        unmaskedTypes.any { it.isInstance(view) } -> false
        else -> defaultMasking
    }

    fun triggerReplayForCurrentScreen(name: String) = Unit

    fun triggerReplayForCurrentSession(name: String) = Unit

    @Synchronized
    fun startSessionReplay() {
        sessionReplay = started
    }

    @Synchronized
    fun stopSessionReplay() {
        sessionReplay = false
    }

    fun doNotTrack(view: View) = Unit

    fun excludeFromExposureMetric(view: View) = Unit

    fun triggerSurvey(name: String) = Unit

    /** The stand-in records no replay, so it has no replay link to report. */
    @Synchronized
    fun onSessionReplayLinkChange(listener: (String?) -> Unit) {
        replayLinkListeners += listener
    }

    fun getUserId(): String? = userIdentifier

    fun getSessionNumber(): Int = sessionNumber

    fun getProjectId(): Long? = null
}
