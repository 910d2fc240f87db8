package com.solraren

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.solraren.android.Solraren
import com.solraren.android.api.SolrarenOptions
import com.solraren.android.api.CsWebViewManager
import com.solraren.android.error.analysis.ErrorAnalysis
import com.solraren.android.internal.core.telemetry.Telemetry
import com.solraren.android.internal.features.initialize.SolrarenConsumerExecutor
import com.solraren.api.model.AnalyticsOptions
import com.solraren.api.model.CustomVar
import com.solraren.api.model.Debug
import com.solraren.api.model.Metadata
import com.solraren.api.model.NetworkMetric
import com.solraren.api.model.Transaction
import com.solraren.core.CoreSdk
import com.solraren.internal.CSQConsentController
import com.solraren.internal.CsqWebViewApiImpl
import io.heap.autocapture.ViewAutocaptureSDK
import io.heap.autocapture.notification.NotificationAutocaptureSDK
import io.heap.core.Heap
import io.heap.core.api.HeapInternal
import io.heap.core.logs.HeapLogger
import kotlin.jvm.JvmStatic

@Suppress("TooManyFunctions")
public object CSQ {
    /** Metadata of the CSQ SDK. */
    @JvmField public val metadata: Metadata = Metadata()

    /** Debug helpers of the CSQ SDK. */
    @JvmField public val debug: Debug = Debug()

    /**
     * Starts as DXA and is replaced only by configureProductAnalytics. A start() call without a
     * config reads this value at call time, because Kotlin evaluates default arguments on each
     * call.
     */
    internal var defaultStartConfig: StartConfig = StartConfig.dxa()
    private val consentController = CSQConsentController()

    /**
     * Start the CSQ SDK with a specific start configuration.
     *
     * @param context One of your activity context
     * @param startConfig A [StartConfig] defining which type of SDK to start and its specific configuration.
     */
    @JvmStatic
    @JvmOverloads
    public fun start(context: Context, startConfig: StartConfig = defaultStartConfig) {
        // runCatching catches only what is thrown while this block runs, and logs it instead of
        // rethrowing, so start() never throws to the caller. If CoreSdk.initialize calls its
        // callback later, failures inside the callback are not caught here.
        runCatching {
            val version = "1.11.0"
            // The consent controller is told that start was called before the core SDK exists. It
            // is handed the state manager only later, once initialization completes.
            consentController.markStartCalled()
            Telemetry.collect("csq_version", version)
            SolrarenConsumerExecutor.notifySdkStart()
            // Only the Product Analytics paths announce a start request to HeapInternal, and they
            // do it before core initialization. DXAConfig never starts the Heap side.
            if (startConfig is StartConfig.PAConfig || startConfig is StartConfig.CSQConfig) {
                HeapInternal.notifyStartRequested(context)
            }

            CoreSdk.initialize(context) { coreSdk ->
                coreSdk.stateManager.setCsqSdkVersion(version)
                // The unified consent behavior is switched on before the consent controller
                // receives the state manager, so the controller sees that mode from its first
                // call.
                coreSdk.stateManager.useUnifiedConsentBehavior()
                consentController.onCoreSdkInitialized(coreSdk.stateManager)

                when (startConfig) {
                    is StartConfig.DXAConfig -> {
                        HeapLogger.info("CSQ $version for Experience Analytics is attempting to start.")
                        Solraren.configure(
                            options = SolrarenOptions(startConfig.options.sessionReplayAutoStart),
                        )
                        // Every branch calls resumeTracking on the state manager and then starts
                        // Solraren. The Product Analytics branches also start Heap
                        // afterwards.
                        coreSdk.stateManager.resumeTracking()
                        Solraren.start(context)
                    }
                    is StartConfig.PAConfig -> {
                        HeapLogger.info("CSQ $version for Product Analytics is attempting to start.")
                        // toLong() throws NumberFormatException for a non-numeric or out-of-range
                        // id such as "abc". This ends the branch before any configuration is
                        // stored or tracking resumes.
                        val envId = startConfig.id.toLong()
                        // The environment id goes into the local configuration here. The CSQConfig
                        // branch instead stores its id separately as the data source id and builds
                        // the configuration without one.
                        val localConfig = startConfig.options.toPaConfig(envId)
                        coreSdk.stateManager.setLocalPAConfiguration(localConfig)
                        setupAutocapture(startConfig.options)
                        Telemetry.collect("product_analytics_configuration", startConfig.options.toMap())
                        Telemetry.collect("local_environment_id", envId)
                        Solraren.configure(
                            options = SolrarenOptions(startConfig.options.sessionReplayAutoStart),
                        )
                        coreSdk.stateManager.resumeTracking()
                        Solraren.start(context)
                        HeapInternal.start(context)
                    }
                    is StartConfig.CSQConfig -> {
                        HeapLogger.info(
                            "CSQ $version for Mobile Analytics is attempting to start Product Analytics.",
                        )
                        // Same parsing rule as the environment id: "42" becomes 42L, and a
                        // non-numeric id throws before setDataSourceId runs.
                        val dataSourceId = startConfig.id.toLong()
                        HeapLogger.info("Setting dataSourceId to $dataSourceId")
                        coreSdk.stateManager.setDataSourceId(dataSourceId)
                        val localConfig = startConfig.options.toPaConfig()
                        coreSdk.stateManager.setLocalPAConfiguration(localConfig)
                        setupAutocapture(startConfig.options)
                        Telemetry.collect("product_analytics_configuration", startConfig.options.toMap())
                        Telemetry.collect("data_source_id", dataSourceId)
                        Solraren.configure(
                            options = SolrarenOptions(startConfig.options.sessionReplayAutoStart),
                        )
                        coreSdk.stateManager.resumeTracking()
                        Solraren.start(context)
                        HeapInternal.start(context)
                    }
                }
            }
        }.onFailure { HeapLogger.error("CSQ SDK failed to start", throwable = it) }
    }

    /**
     * The title and body flags are read only when push notification autocapture is enabled.
     * Otherwise they have no effect.
     */
    private fun setupAutocapture(options: AnalyticsOptions) {
        if (options.enableViewAutocapture) {
            ViewAutocaptureSDK.register()
        }

        if (options.enablePushNotificationAutocapture) {
            NotificationAutocaptureSDK.register(
                options.enablePushNotificationTitleAutocapture,
                options.enablePushNotificationBodyAutocapture,
            )
        }
    }

    /** Request the CSQ SDK to stop tracking and recording the session. */
    @JvmStatic
    public fun stop() {
        // stop() ends Heap recording, while pauseTracking() only pauses HeapInternal and can be
        // undone by resumeTracking().
        Solraren.stopTracking()
        Heap.stopRecording()
    }

    /** Pause tracking for both Product Analytics and Session Replay until [resumeTracking] is called. */
    @JvmStatic
    public fun pauseTracking() {
        Solraren.stopTracking()
        HeapInternal.pause()
    }

    /** Resume tracking for both Product Analytics and Session Replay. */
    @JvmStatic
    public fun resumeTracking() {
        Solraren.resumeTracking()
        HeapInternal.resume()
    }

    /** Store the Product Analytics configuration to be used by the next default start. */
    @Deprecated(
        "The project configuration is now merge within the start() method. Use it instead",
        ReplaceWith("CSQ.start(options = AnalyticsOptions())"),
    )
    /**
     * The context parameter is unused. Only the id and options are kept, and they take effect on
     * the next start() called without an explicit config.
     */
    @JvmStatic
    @JvmOverloads
    public fun configureProductAnalytics(
        context: Context,
        envId: String,
        options: AnalyticsOptions = AnalyticsOptions(),
    ) {
        configureAnalytics(envId, options)
    }

    private fun configureAnalytics(
        envId: String,
        options: AnalyticsOptions = AnalyticsOptions(),
    ) {
        runCatching {
            HeapLogger.debug("CSQ is configuring Product Analytics with options $options.")
            // This only replaces the default start configuration. Nothing is started or sent here.
            defaultStartConfig = StartConfig.PAConfig(envId, options)
        }.onFailure { HeapLogger.error("CSQ SDK failed to configure Product Analytics", throwable = it) }
    }

    /** Record the user's consent to tracking. */
    @JvmStatic
    public fun optIn() {
        consentController.optIn()
    }

    /** Withdraw the user's consent to tracking. */
    @JvmStatic
    public fun optOut() {
        consentController.optOut()
    }

    /** Send a string identifier to the CSQ cloud in order to identify your users. */
    @JvmStatic
    public fun identify(identity: String) {
        Heap.identify(identity)
    }

    /** Clear the previous identity sent. */
    @JvmStatic
    public fun resetIdentity() {
        Heap.resetIdentity()
    }

    /** Send a user identifier to Solraren. */
    @JvmStatic
    public fun sendUserIdentifier(identifier: String) {
        Solraren.sendUserIdentifier(identifier)
    }

    /** Allow sending String custom variables as key-value pair. */
    @JvmStatic
    public fun addDynamicVar(
        key: String,
        value: String,
    ) {
        Solraren.send(key, value)
    }

    /** Allow sending Long custom variables as key-value pair. */
    @JvmStatic
    public fun addDynamicVar(
        key: String,
        value: Long,
    ) {
        Solraren.send(key, value)
    }

    /** Add properties to the current user. */
    @JvmStatic
    public fun addUserProperties(properties: Map<String, Any>) {
        Heap.addUserProperties(properties)
    }

    /** Add properties that future events will hold. */
    @JvmStatic
    public fun addEventProperties(properties: Map<String, Any>) {
        Heap.addEventProperties(properties)
    }

    /**
     * Remove a property from the stored properties.
     * New events will no longer hold the specified property, e.g. removeEventProperty("shopping_cart_value")
     */
    @JvmStatic
    public fun removeEventProperty(name: String) {
        Heap.removeEventProperty(name)
    }

    /**
     * Clears the stored properties associated with future events,
     * so that new events will no longer hold them.
     */
    @JvmStatic
    public fun clearEventProperties() {
        Heap.clearEventProperties()
    }

    /** Allow sending page/screenview as well as custom variables associated with the page/screenview. */
    @JvmStatic
    @JvmOverloads
    public fun trackScreenview(
        name: String,
        customVars: List<CustomVar> = emptyList(),
    ) {
        // Each custom variable is converted to its legacy form and spread as varargs. An empty
        // list sends the screenview with no variables.
        Solraren.send(name, *customVars.map { it.toLegacy() }.toTypedArray())
    }

    /** Allow sending a transaction associated with a page/screenview. */
    @JvmStatic
    public fun trackTransaction(transaction: Transaction) {
        Solraren.send(transaction.toLegacy())
    }

    /** Capture arbitrary events triggered from code by calling this function. */
    @JvmStatic
    @JvmOverloads
    public fun trackEvent(
        event: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        Heap.track(event, properties)
    }

    /** Forward a touch event to the CSQ SDK. */
    @JvmStatic
    public fun trackMotionEvent(motionEvent: MotionEvent) {
        Solraren.consumeEvent(motionEvent)
    }

    /** Set whether views are masked by default. */
    @JvmStatic
    public fun setDefaultMasking(masked: Boolean) {
        Solraren.setDefaultMasking(masked)
        // Default masking also drives text masking on the Heap side, so both products mask or
        // unmask together.
        HeapInternal.maskTexts(masked)
    }

    /** Mask the view specified as parameter in the session replay output. */
    @JvmStatic
    public fun mask(view: View) {
        Solraren.mask(view)
        // Masking a single view also redacts its text for view autocapture. Masking by class at
        // mask(type) affects session replay only.
        ViewAutocaptureSDK.redactText(view)
    }

    /** Mask all the views of the same class in the session replay output. */
    @JvmStatic
    public fun mask(type: Class<*>) {
        Solraren.mask(type)
    }

    /** Mask the menu item specified by its identifier in the session replay output. */
    @JvmStatic
    public fun maskMenuItem(menuItemId: Int) {
        Solraren.maskMenuItem(menuItemId)
    }

    /** Unmask the view specified as parameter in the session replay output. */
    @JvmStatic
    public fun unmask(view: View) {
        Solraren.unMask(view)
        // The redaction tag is set to false rather than removed, so the view is marked as
        // explicitly unredacted.
        view.setTag(io.heap.autocapture.R.id.heapRedactText, false)
    }

    /** Unmask all the views of the same class in the session replay output. */
    @JvmStatic
    public fun unmask(type: Class<*>) {
        Solraren.unMask(type)
    }

    /** Unmask the menu item specified by its identifier in the session replay output. */
    @JvmStatic
    public fun unmaskMenuItem(menuItemId: Int) {
        Solraren.unMaskMenuItem(menuItemId)
    }

    /** Mask or unmask all [TextView]s in the session replay output and in Product Analytics. */
    @JvmStatic
    public fun maskTexts(masked: Boolean) {
        // Text masking is applied by class in session replay through mask/unmask, and separately
        // in HeapInternal.
        if (masked) {
            mask(TextView::class.java)
        } else {
            unmask(TextView::class.java)
        }
        HeapInternal.maskTexts(masked)
    }

    /** Trigger a replay recording for the current screen. */
    @JvmStatic
    public fun triggerReplayForCurrentScreen(name: String) {
        Solraren.triggerReplayForCurrentScreen(name)
    }

    /** Trigger a replay recording for the current session. */
    @JvmStatic
    public fun triggerReplayForCurrentSession(name: String) {
        Solraren.triggerReplayForCurrentSession(name)
    }

    /** Start the Session Replay recording when it is not automatically enabled. */
    @JvmStatic
    public fun startSessionReplay() {
        Solraren.startSessionReplay()
    }

    /** Stop the Session Replay recording when it is enabled. */
    @JvmStatic
    public fun stopSessionReplay() {
        Solraren.stopSessionReplay()
    }

    /** Block the interactions on a [View]. */
    @JvmStatic
    public fun ignoreInteractions(view: View) {
        Solraren.doNotTrack(view)
        // The view is excluded from both Solraren tracking and view autocapture interactions.
        ViewAutocaptureSDK.ignoreInteractions(view)
    }

    /** Exclude the view from the exposure metric. */
    @JvmStatic
    public fun excludeFromExposureMetric(view: View) {
        Solraren.excludeFromExposureMetric(view)
    }

    /**
     * Register a WebView so that its content can interact with the CSQ SDK.
     *
     * @param webView to be monitored by CSQ SDK
     */
    @JvmStatic
    public fun registerWebView(webView: WebView) {
        // The same CsqWebViewApiImpl object is attached to every registered WebView.
        CsWebViewManager.injectEventTrackingInterface(webView, CsqWebViewApiImpl)
    }

    /**
     * Unregister a WebView from CSQ SDK callbacks.
     *
     * @param webView to unregister
     */
    @JvmStatic
    public fun unregisterWebView(webView: WebView) {
        CsWebViewManager.removeEventTrackingInterface(webView)
    }

    /**
     * Configure/overwrite the URL patterns considered for masking for error analysis use-case.
     *
     * @param patterns to mask.
     */
    @JvmStatic
    public fun setUrlMaskingPatterns(patterns: List<String>) {
        ErrorAnalysis.setUrlMaskingPatterns(patterns)
    }

    /**
     * Stop the [NetworkMetric] and send the captured data to CSQ.
     *
     * @param networkMetric The NetworkMetric to stop and send.
     */
    @JvmStatic
    public fun trackNetworkMetric(networkMetric: NetworkMetric) {
        networkMetric.stopAndSend()
    }

    /** Trigger the survey matching the given name. */
    @JvmStatic
    public fun triggerSurvey(name: String) {
        Solraren.triggerSurvey(name)
    }

    /**
     * Clears the consent controller's state so tests can start from a fresh state.
     */
    internal fun resetConsentQueueForTesting() {
        consentController.resetForTesting()
    }
}
