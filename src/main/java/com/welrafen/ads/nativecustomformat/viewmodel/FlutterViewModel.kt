/*
 * Builds a Flutter-rendered native custom-format ad. A fresh FlutterEngine gets a
 * JsonUIPageManager registered as its host API, then runs the "jsonUi" Dart entrypoint, and a
 * FlutterView is attached inside the active activity. The manager's adSize and scrollViewFrames
 * flows are collected in viewModelScope: adSize resizes the view and reports its height, and
 * scrollViewFrames keeps the touch handler's scroll regions current. The built ad view goes out
 * through the completion callback. cleanupFlutterView later releases the touch handler, view and
 * engine held in the fields.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.dpToPx
import com.welrafen.ads.extensions.setStickyBannerAdHeight
import com.welrafen.ads.flutter.FlutterAdTouchHandler
import com.welrafen.ads.flutter.FlutterViewEngine
import com.welrafen.ads.flutter.JsonUIPageManager
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.fluttermodels.classes.hostApi.JsonUIPageApi
import com.welrafen.ads.manager.ActivityProvider
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.model.Features
import com.welrafen.ads.nativecustomformat.view.WBMDNativeJsonUIAdView
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.JsonUIPageFlutterApi

/**
 * Subclasses supply posValue, which decides where the measured height is reported, and completion,
 * which receives the finished ad view.
 */
internal abstract class FlutterViewModel(
    nativeCustomFormatAd: NativeCustomFormatAd,
    listener: INativeAdEventListener?,
    protected val posValue: String,
    protected val completion: (WBMDNativeJsonUIAdView) -> Unit
) : WBMDNativeJsonUIAdViewModel(nativeCustomFormatAd, listener), Features, KoinComponent {

    protected var flutterView: FlutterView? = null
    private var touchHandler: FlutterAdTouchHandler? = null
    private var activeFlutterEngine: FlutterEngine? = null

    protected val context: Context by inject()
    protected val adSettings: AdSettings by inject()
    protected val activityProvider: ActivityProvider by inject()

    /**
     * Holds the ad height in dp from Dart, starting at 0. It is updated only for positions other
     * than "1006", and only when a nonzero width accompanies the size.
     */
    val adFlutterHeightFlow = MutableStateFlow(0)

    fun buildFlutterAd(additionalData: Map<String, Any> = emptyMap(), adType: AdType) {
        callCompletionCallback(additionalData, adType)
    }

    /**
     * The host API is registered before the entrypoint starts, so Dart has a handler to call. The
     * view is built before completion, so the returned ad view can hold it. The engine is kept in
     * activeFlutterEngine so cleanup can destroy it.
     */
    private fun callCompletionCallback(additionalData: Map<String, Any>, adType: AdType) {
        val flutterEngine = createFlutterEngine()
        activeFlutterEngine = flutterEngine
        val jsonUIPageManager = setupJsonUIPageManager(flutterEngine, additionalData, adType)
        startDartEntrypoint(flutterEngine)
        setupFlutterView(flutterEngine, jsonUIPageManager)
        completeWBMDNativeJsonUIAdView()
    }

    private fun createFlutterEngine(): FlutterEngine {
        val activity = activityProvider?.activeActivity
        // Prefers the active activity as the engine's context and falls back to the injected
        // context when no activity is active.
        val context = if (activityProvider != null && activity != null) activity else this.context
        return FlutterEngine(context)
    }

    private fun startDartEntrypoint(flutterEngine: FlutterEngine) {
        val loader = FlutterInjector.instance().flutterLoader()
        // Runs the Dart function named "jsonUi" from the app bundle rather than the default main
        // entrypoint.
        flutterEngine.dartExecutor.executeDartEntrypoint(
            DartExecutor.DartEntrypoint(loader.findAppBundlePath(), "jsonUi")
        )
    }

    private fun setupJsonUIPageManager(flutterEngine: FlutterEngine, additionalData: Map<String, Any>, adType: AdType): JsonUIPageManager {
        val jsonUIPageFlutterApi = JsonUIPageFlutterApi(flutterEngine.dartExecutor.binaryMessenger)
        // onClickClose forwards to the close listener and also resets the sticky banner height to
        // 0.
        val jsonUIPageManager =
            JsonUIPageManager(
                onNativeAdViewTapped = { onNativeAdViewTapped() },
                additionalData = additionalData,
                nativeCustomFormatAd = nativeCustomFormatAd,
                adType = adType,
                posValue = posValue,
                flutterApi = jsonUIPageFlutterApi,
                onClickClose = { onCloseButtonClickListener?.onCloseButtonClicked()
                adSettings.setStickyBannerAdHeight(0.toFloat())}
            )
        // The manager answers Dart calls on the same messenger that jsonUIPageFlutterApi uses to
        // call into Dart.
        JsonUIPageApi.setUp(flutterEngine.dartExecutor.binaryMessenger, jsonUIPageManager)
        return jsonUIPageManager
    }

    private fun setupFlutterView(flutterEngine: FlutterEngine, jsonUIPageManager: JsonUIPageManager) {
        val flutterViewEngine = FlutterViewEngine(flutterEngine)
        
        // With no active activity, no view is created, flutterView stays null, and completion
        // still receives an ad view without one.
        activityProvider?.activeActivity?.let { activity ->
            flutterView = FlutterTextureView(activity).let { FlutterView(activity, it) }
            setupFlutterViewSize(activity, jsonUIPageManager)
            
            // Attach the view and set up its touch handler, fed with the scroll view frames
            flutterView?.let { view ->
                flutterViewEngine.attachFlutterView(view)
                // The handler is created only once a view exists; the scroll-frame observer below
                // forwards into it.
                touchHandler = FlutterAdTouchHandler(view)
                observeScrollViewFrames(jsonUIPageManager)
            }
            
            // The cast throws ClassCastException if the active activity is not a
            // ComponentActivity.
            flutterViewEngine.attachToActivity(activity as ComponentActivity)
        }
    }

    private fun observeScrollViewFrames(jsonUIPageManager: JsonUIPageManager) {
        // Collection runs until viewModelScope is cancelled.
        viewModelScope.launch {
            jsonUIPageManager.scrollViewFrames.collect { scrollFrames ->
                touchHandler?.updateScrollFrames(scrollFrames)
            }
        }
    }

    private fun setupFlutterViewSize(activity: Activity, jsonUIPageManager: JsonUIPageManager) {
        viewModelScope.launch {
            jsonUIPageManager.adSize.collect { adSize ->
                adSize?.let {
                    // The dp height is truncated to an Int before conversion, so 250.7 becomes 250
                    // dp. A null height falls back to WRAP_CONTENT.
                    val height = adSize.height?.toInt()?.let { activity.dpToPx(it) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                    )
                    flutterView?.layoutParams = layoutParams
                    flutterView?.parent?.requestLayout()
                    // Position "1006" reports the converted pixel height to ad settings. Other
                    // positions publish the unconverted dp height to adFlutterHeightFlow instead.
                    if (posValue == "1006") {
                        adSettings.setStickyBannerAdHeight(height.toFloat())
                    } else {
                        if(adSize.width != null && adSize.width!= 0.0){
                            adSize.height?.let { adFlutterHeightFlow.value = it.toInt() } }}
                }
            }
        }
    }

    /**
     * Uses the active activity as the view's context when there is one, otherwise the injected
     * context.
     */
    private fun completeWBMDNativeJsonUIAdView() {
        completion(
            WBMDNativeJsonUIAdView(
                context = activityProvider?.activeActivity ?: context,
                flutterView = flutterView,
                viewModel = this
            )
        )
    }

    /**
     * The touch handler is cleaned and the view detached before the engine is destroyed.
     * touchHandler and activeFlutterEngine are nulled so a second call skips them.
     */
    override fun cleanupFlutterView() {
        // Cleanup touch handler
        touchHandler?.cleanup()
        touchHandler = null
        flutterView?.detachFromFlutterEngine()
        activeFlutterEngine?.destroy()
        activeFlutterEngine = null
    }
}
