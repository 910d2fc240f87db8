package com.welrafen.ads.compose

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.compose.videopip.trackAdScrollVisibility
import com.welrafen.ads.extensions.pxToDp
import com.welrafen.ads.list.AdLabelStateManager
import com.welrafen.ads.list.AdPgCounterStore
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.WBMDAd
import com.welrafen.ads.utils.AdContainerViewBinder
import com.welrafen.ads.view.AdContainerViewReferences
import com.welrafen.ads.view.ShimmerCard
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * This is applied straight to layoutParams.height, so it is in pixels, not dp.
 */
private const val MIN_MEDIA_VIEW_HEIGHT = 500

@Composable
fun AdView(
    adParams: IAdParams,
    adViewModel: AdViewModel = remember { AdViewModel() },
    index: Int? = null,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    isFirstOrLastAdInTheList: Boolean = false
) {

    val context = LocalContext.current
    // The container is re-read when index or the view model changes. An empty AdContainer stands
    // in when the view model has none.
    var adContainer by remember(index, adViewModel) {
         mutableStateOf(
        adViewModel.getAdContainer(index) ?: AdContainer())
    }
    // These remember the view model's own state objects, so reads follow the view model's values
    // rather than a local copy.
    var scrollEnded by remember { adViewModel.scrollEnded }
    var isLoading by remember { adViewModel.isLoading }
    var shouldTriggerAdLoading by remember { mutableStateOf(false) }

    var isVisible by remember { mutableStateOf(false) }
    var adReloadKey by remember { mutableStateOf(0) }
    val isNativeVideo = adViewModel.isVideoAd(adContainer.ad)

    // Remembered reactive state for restoration data
    val restorationNeeded by ComposePiPManager.restorationDataState.collectAsState()

    // PiP state management
    adViewModel.ensurePipManagerInitialized(isNativeVideo)

    // Set pgParam.
    if(index != null && !adViewModel.mPgCounterMap.containsKey(index)){
        // The containsKey guard means each index takes a page counter only once. Recomposition
        // never increments it again, and "pg" is put into adParams only on that first assignment.
        adViewModel.mPgCounterMap[index] = AdPgCounterStore.incrementCounter(adViewModel)
        adViewModel.mPgCounterMap[index]?.let { pg ->
            adParams.adParams?.put("pg", pg.toString())
        }
    }

    // Exit PiP when the ad scrolls back into view, enter PiP when it scrolls out
    val onScrollVisibilityChanged = { isInBounds: Boolean, toIndex: Int? ->
        if (isNativeVideo) {
            adViewModel.pipManagerRef?.get()?.let { pipManager ->
                if (isInBounds) {
                    // PiP is exited only when it shows this same index, so another ad's PiP is
                    // left running.
                    if (pipManager.isPipVisible && (pipManager.currentPipAdIndex == toIndex)) {
                        pipManager.exitPip()
                    }
                } else {
                    val mediaContent =
                        adContainer.ad?.nativeCustomFormatAdDataContainer?.nativeCustomFormatAd?.mediaContent
                    // PiP needs a free slot, media content and an index. Otherwise scrolling out
                    // does nothing.
                    if (!pipManager.isPipVisible && mediaContent != null && toIndex != null) {
                        pipManager.enterPip(toIndex, mediaContent)
                    }
                }
            }
        }
    }

    // Restore video when returning from PiP
    LaunchedEffect(restorationNeeded) {
        // The data is cleared right after the matching ad restores, so other items reacting to the
        // same state do not restore again.
        if (isNativeVideo && restorationNeeded?.first == index) {
            restoreVideoState(adViewModel, index, restorationNeeded?.second)
            ComposePiPManager.clearRestorationData()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .trackAdScrollVisibility(index, isNativeVideo, onScrollVisibilityChanged),
        contentAlignment = Alignment.TopStart
    ) {
        // Handle ad lifecycle
        LaunchedEffect(index) {
            // collect never returns while the flow is open. This effect stays alive, handling
            // reload events, until index changes or the view leaves composition.
            isVisible = true

            // Listen for reload events from AdViewModel
            adViewModel.reloadAdEvent.collect {
                // Reset the ad container to loading state
                adContainer = adContainer.copy(adStatus = AdStatus.needsLoading)
                // Update both the AdContainer and the status map
                adViewModel.updateAdStatus(index, AdStatus.needsLoading)
                // Trigger reload
                adReloadKey++
            }
        }

        // Observe preload status changes via AdViewModel
        LaunchedEffect(index, "preloadObserver") {
            adViewModel.adStatusFlow.collect { statusMap ->
                val preloadStatus = statusMap[index]

                // If preload status changed, update local status
                if (preloadStatus != null && preloadStatus != adContainer.status) {
                    val currentContainer = adViewModel.getAdContainer(index)
                    if (currentContainer != null) {
                        adContainer = currentContainer
                    }
                }
            }
        }
        // isVisible is cleared when index changes or the view leaves composition, which blocks the
        // auto-load condition.
        DisposableEffect(index) {
            onDispose {
                isVisible = false
            }
        }

        // Auto-load prop hook
        if (scrollEnded && isVisible && !isLoading) {
            // Nothing here sets this back to false. The loading effect therefore sees the
            // false-to-true change once, and later loads are driven by adReloadKey.
            shouldTriggerAdLoading = true
        }

        // Main ad loading logic - reacts to both adReloadKey and shouldTriggerAdLoading changes
        LaunchedEffect(adReloadKey, shouldTriggerAdLoading) {
            // The effect also runs on first composition, while loading is not yet allowed.
            if (shouldTriggerAdLoading) {
                try {
                    // Only none and needsLoading start a load. A key change while loading, loaded
                    // or failed leaves the container as it is.
                    when (adContainer.status) {
                        com.welrafen.ads.model.AdStatus.none,
                        com.welrafen.ads.model.AdStatus.needsLoading -> {
                            adContainer = adViewModel.loadAd(context, adParams, index)
                            // Update the status map to keep it in sync
                            adViewModel.updateAdStatus(index, adContainer.status)
                        }
                        else -> { }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any exception marks the ad failed, and that status renders as a zero-height
                    // box.
                    adContainer = adContainer.copy(adStatus = com.welrafen.ads.model.AdStatus.failed)
                    // Update the status map to keep it in sync
                    adViewModel.updateAdStatus(index, com.welrafen.ads.model.AdStatus.failed)
                    Log.e(javaClass.simpleName, e.message.toString())
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (adContainer.status) {
                com.welrafen.ads.model.AdStatus.none,
                com.welrafen.ads.model.AdStatus.loading,
                com.welrafen.ads.model.AdStatus.needsLoading -> {
                    // Shimmer placeholder
                    index?.let {
                        // Without an index no shimmer is drawn while loading.
                        AndroidView(factory = { ctx ->
                            ShimmerCard(ctx)
                        }, modifier = Modifier.fillMaxSize())
                    }
                }
                com.welrafen.ads.model.AdStatus.failed -> {
                    // Hide ads that fail to load to prevent empty placeholders
                    Box(modifier = Modifier.fillMaxWidth().height(0.dp))
                }
                com.welrafen.ads.model.AdStatus.loaded -> {
                    // A loaded status with no ad collapses to zero height, the same as failed.
                    adContainer.ad?.let { ad ->
                        // Bind the ad view into the host AndroidView
                        AndroidView(
                            factory = { ctx ->
                                // This lambda is called only once per AdView instance
                                // so it get triggered as part of the AdView lifecycle
                                val flexFrameLayout = LayoutInflater.from(ctx).inflate(R.layout.ad_container_layout, null, false) as ViewGroup


                                val rootContainer = flexFrameLayout.findViewById<FrameLayout>(
                                    R.id.ad_container_ad_root_view
                                )
                                val actualAdView = ad.adView(ctx)

                                // Remove from previous parent if needed
                                (actualAdView.parent as? ViewGroup)?.removeView(actualAdView)

                                // Add to the new container
                                rootContainer.addView(actualAdView)
                                AdContainerViewBinder.setupAdDebugging(adContainer, rootContainer, actualAdView)

                                val adContainerViewReferences = AdContainerViewReferences.from(flexFrameLayout)


                                if (ad.isFlutterNativeAd) {
                                    // Check if we already have a cached label state for this ad
                                    val shouldShowTopLabel = if (ad.lastMeasuredHeight > 0 && index != null) {
                                        // A cached label state is used only if this ad was already
                                        // measured and has an index. Otherwise the label is hidden
                                        // until a height is known.
                                        AdLabelStateManager.getLabelState(index)
                                    } else null

                                    if(shouldShowTopLabel != null) {
                                        adContainerViewReferences.topLabel?.visibility =
                                            if (shouldShowTopLabel) View.VISIBLE else View.GONE
                                    } else {
                                        // First time - hide label and wait for measurement
                                        adContainerViewReferences.topLabel?.visibility =
                                            View.GONE
                                        getFlutterAdHeight(
                                            adContainerViewReferences,
                                            ad,
                                            isFirstOrLastAdInTheList,
                                            actualAdView,
                                            index
                                        )
                                    }
                                    // The bottom label does not depend on measurement, so it is
                                    // set at once.
                                    adContainerViewReferences.bottomLabel?.visibility =
                                        if (ad.shouldShowBottomLabel()) View.VISIBLE else View.GONE

                                    // Apply consistent text appearance to TextViews
                                    adContainerViewReferences.updateLabelTextAppearance(ctx, ad)
                                } else {
                                    setupMeasurementWithVto(
                                        adContainerViewReferences, ad, actualAdView, isFirstOrLastAdInTheList, index
                                    )
                                }

                                flexFrameLayout
                            },
                            update = { view: ViewGroup ->
                                // Call the helper function to handle the video logic.
                                val rootContainer = view.findViewById<FrameLayout>(R.id.ad_container_ad_root_view)

                                initializeVideoInComposeView(view, isNativeVideo)

                                // Register video ad view for PiP management if this is a video ad
                                if (isNativeVideo) {
                                    // update runs after factory and again when state it reads
                                    // changes, so video setup and this registration can repeat for
                                    // the same view.
                                    adViewModel.registerVideoAdView(index, rootContainer)
                                }
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = paddingTop, bottom = paddingBottom)
                        )
                    } ?: Box(modifier = Modifier.fillMaxWidth().height(0.dp))
                }
            }
        }
    }
}

/**
 * Initialize video playback in the Compose view.
 * This function is called from AndroidView update and handles:
 * 1. Finding video components in the view hierarchy
 * 2. Ensuring a minimum height for the video
 * 3. Auto-playing videos
 * 4. Hiding the close button
 */
private fun initializeVideoInComposeView(view: View, isNativeVideo: Boolean) {
    // Handle native videos if present
    if (isNativeVideo) {
        val mediaView = view.findViewById<MediaView>(R.id.video_ad_media)

        val closeButton = view.findViewById<TextView>(R.id.close_button)

        // Hide close button initially
        closeButton?.visibility = View.GONE

        if (mediaView != null) {
            // Ensure minimum height for native video
            ensureMinimumHeight(mediaView, MIN_MEDIA_VIEW_HEIGHT)

            // Use WeakReference to avoid memory leaks
            val mediaViewRef = WeakReference(mediaView)

            // Auto-play the video
            view.post {
                // By the time the post runs the MediaView may be gone. In that case playback is
                // skipped.
                mediaViewRef.get()?.let { weakRefMediaView ->
                    val mediaContent = weakRefMediaView.mediaContent
                    val videoController = mediaContent?.videoController
                    // Playback starts only when the controller reports video content. A null
                    // controller is treated as no content.
                    if (videoController?.hasVideoContent() == true) {
                        videoController.play()
                    }
                }
            }
        }
    }
}

/**
 * Ensure minimum height for video
 */
private fun ensureMinimumHeight(view: View, minHeight: Int) {
    // A view without layoutParams is left unchanged.
    val layoutParams = view.layoutParams ?: return

    // Always stretch the width to match_parent
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

    // Only change height if needed
    if (layoutParams.height < minHeight) {
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so both count as below the
        // minimum. WRAP_CONTENT (-2) becomes a fixed 500 px, while an explicit 700 px height is
        // left alone.
        layoutParams.height = minHeight
    }

    view.requestLayout()
}

/**
 * Restore video state when returning from PiP mode
 */
private fun restoreVideoState(adViewModel: AdViewModel, index: Int?, mediaContent: Any?) {
    // This is the view registered from the AndroidView update for this index. Without it nothing
    // is restored.
    val adView = adViewModel.getVideoAdView(index)
    if (adView != null) {
        try {
            // Find all the video components
            val mediaView = adView.findViewById<MediaView>(R.id.video_ad_media)
            val videoContainer = adView.findViewById<ViewGroup>(R.id.video_ad_container)
            val videoControlsLayout = adView.findViewById<ViewGroup>(R.id.video_control_layout)
            val videoPlayPauseButton = adView.findViewById<ImageButton>(R.id.video_control_play_pause)
            val videoMuteUnmuteButton = adView.findViewById<ImageButton>(R.id.video_control_mute_unmute)

            // Get saved video state
            val wasPlaying = adViewModel.getVideoPlaybackState(index)
            val isMuted = adViewModel.getVideoMuteState(index)

            if (mediaView == null) {
                Log.e("AdView", "Failed to restore - MediaView not found in container")
            } else if (videoContainer == null) {
                Log.e("AdView", "Failed to restore - VideoContainer not found")
            } else {
                // If the MediaView was removed for PiP, re-add it
                if (mediaView.parent == null) {
                    // Make it match the container's width properly
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // Index 0 puts the MediaView first in the container, ahead of any views
                    // already there.
                    videoContainer.addView(mediaView, 0, layoutParams)
                } else {
                    // Ensure it has proper size
                    val params = mediaView.layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mediaView.layoutParams = params
                }

                // Make all components visible
                mediaView.visibility = View.VISIBLE
                videoContainer.visibility = View.VISIBLE
                adView.visibility = View.VISIBLE

                // Ensure padding is applied
                val padding = adView.resources.getDimensionPixelSize(R.dimen.video_container_padding)
                videoContainer.setPadding(padding, 0, padding, 0)

                // Hide close button
                val closeLayout = adView.findViewById<TextView>(R.id.close_button)
                closeLayout?.visibility = View.GONE

                // Update play/pause and mute/unmute buttons
                videoPlayPauseButton?.setImageResource(
                    if (wasPlaying) R.drawable.ic_white_pause_24dp else R.drawable.ic_white_play_arrow_24dp
                )

                videoMuteUnmuteButton?.setImageResource(
                    if (isMuted) R.drawable.ic_white_volume_off_24dp else R.drawable.ic_white_volume_up_24dp
                )

                // mediaContent arrives untyped. Anything that is not a MediaContent is treated as
                // absent, and buttons keep their old listeners.
                val restoredMediaContent = mediaContent as? MediaContent
                if (restoredMediaContent != null) {
                    // Attach MediaContent to the MediaView
                    if (mediaView.mediaContent != restoredMediaContent) {
                        mediaView.mediaContent = restoredMediaContent
                    }

                    // Resume playback once the view is laid out
                    adView.post {
                        try {
                            // Force layout before video controller operations
                            val params = mediaView.layoutParams
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            mediaView.layoutParams = params

                            ensureMinimumHeight(mediaView, MIN_MEDIA_VIEW_HEIGHT)

                            // Use the MediaContent VideoController directly
                            val videoControllerFromContent = restoredMediaContent.videoController
                            if (videoControllerFromContent?.hasVideoContent() == true) {
                                // Mute is applied before play or pause so playback resumes with
                                // the saved mute state.
                                videoControllerFromContent.mute(isMuted)
                                if (wasPlaying) {
                                    videoControllerFromContent.play()
                                } else {
                                    videoControllerFromContent.pause()
                                }
                            }

                            // Set up button click handlers to actually control playback state
                            videoPlayPauseButton?.setOnClickListener {
                                // Toggles follow the view model's stored state, not the
                                // controller. The state and icon flip even when videoController is
                                // null.
                                val currentPlaying = adViewModel.getVideoPlaybackState(index)
                                adViewModel.setVideoPlaybackState(index, !currentPlaying)

                                restoredMediaContent.videoController?.let { vc ->
                                    if (!currentPlaying) {
                                        vc.play()
                                    } else {
                                        vc.pause()
                                    }
                                }
                                videoPlayPauseButton.setImageResource(
                                    if (!currentPlaying) R.drawable.ic_white_pause_24dp else R.drawable.ic_white_play_arrow_24dp
                                )
                            }

                            videoMuteUnmuteButton?.setOnClickListener {
                                val currentMuted = adViewModel.getVideoMuteState(index)
                                adViewModel.setVideoMuteState(index, !currentMuted)

                                restoredMediaContent.videoController?.mute(!currentMuted)
                                videoMuteUnmuteButton.setImageResource(
                                    if (!currentMuted) R.drawable.ic_white_volume_off_24dp else R.drawable.ic_white_volume_up_24dp
                                )
                            }

                        } catch (e: Exception) {
                            Log.e("AdView", "Error playing restored video: ${e.message}")
                        }
                    }
                } else {
                    Log.e("AdView", "No media content available for restoration")
                }

                // Request layout update on the container
                adView.requestLayout()
                adView.invalidate()

                // Force a layout refresh after the current pass
                adView.post {
                    // Final size check
                    val params = mediaView.layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mediaView.layoutParams = params

                    // Force one more layout pass on all components
                    videoContainer.requestLayout()
                    videoContainer.invalidate()
                    mediaView.requestLayout()
                    mediaView.invalidate()
                    videoControlsLayout?.requestLayout()
                    videoControlsLayout?.invalidate()

                    // Use a delayed post as extra assurance for video visibility
                    adView.postDelayed({
                        // Final check on size - should always be match_parent width
                        val finalParams = mediaView.layoutParams
                        if (finalParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                            finalParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mediaView.layoutParams = finalParams
                        }

                        // One final invalidate to ensure visibility
                        adView.requestLayout()
                        adView.invalidate()
                        mediaView.requestLayout()
                        mediaView.invalidate()
                    }, 100) // Short delay for final check
                }
            }
        } catch (error: Exception) {
            Log.e("AdView", "Error restoring video state: ${error.message}", error)
        }
    } else {
        Log.e("AdView", "Cannot restore - ad container view not found for index $index")
    }
}


/**
 * Setup VTO (ViewTreeObserver) measurement for banner ads
 */
private fun setupMeasurementWithVto(
    views: AdContainerViewReferences,
    ad: WBMDAd,
    actualAdView: View,
    isFirstOrLastAdInTheList: Boolean,
    index: Int?
) {
    // Always hide top label for banner ads initially; show only if threshold is met
    views.topLabel?.visibility = View.GONE
    views.bottomLabel?.visibility =
        if (ad.shouldShowBottomLabel()) View.VISIBLE else View.GONE

    // Apply consistent text appearance to TextViews
    views.updateLabelTextAppearance(actualAdView.context, ad)

    // This listener only fires once for this adView instance
    actualAdView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before calling measure, so any layout the measure
            // triggers cannot run this block again.
            actualAdView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Width is capped at the current laid-out width and height is UNSPECIFIED. The result
            // is the content's natural height, not the height the parent imposed.
            actualAdView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    actualAdView.width,
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // lastMeasuredHeight is stored in dp here. The check before the cached label lookup
            // only tests that it is above zero.
            val measuredHeightDp = actualAdView.context.pxToDp(actualAdView.measuredHeight)
            ad.lastMeasuredHeight = measuredHeightDp
            val shouldShowTopLabel = ad.shouldShowTopLabel(isFirstOrLastAdInTheList, measuredHeightDp)

            // Save the measured label state
            if (index != null) {
                // The saved state is keyed by index and read back when the view is recreated with
                // a prior measured height.
                AdLabelStateManager.saveLabelState(index, shouldShowTopLabel)
            }

            views.topLabel?.visibility =
                if (shouldShowTopLabel) View.VISIBLE else View.GONE
        }
    })
}

/**
 * Wait for the first non-zero flutter ad height and update the top label from it
 */
    private fun getFlutterAdHeight(
        views: AdContainerViewReferences,
        ad: WBMDAd,
        isFirstOrLastAdInTheList: Boolean,
        adView: View,
        capturedIndex: Int?
    ) {

    // With no height flow, the top label stays hidden.
    val heightFlow = ad.getFlutterHeightFlow() ?: return

    // The collection runs while the ad view is attached. It is cancelled on detach and started
    // again on reattach, until take(1) gets a non-zero height.
    fun collectHeight(): Job = CoroutineScope(Dispatchers.Main).launch {
        heightFlow
            .dropWhile {
                // Leading zero heights are skipped. Once the first non-zero value arrives,
                // dropWhile passes everything through, and take(1) keeps just that value.
                it == 0
            }
            .distinctUntilChanged()
            .take(1)
            .collectLatest { value ->
                ad.lastMeasuredHeight = value

                // The Flutter path decides the top label with a different predicate from the
                // banner path.
                val shouldShowTopLabel = ad.shouldShowScrollForMoreContentLabelAtTop(isFirstOrLastAdInTheList, value)

                views.topLabel?.visibility =
                    if (shouldShowTopLabel) View.VISIBLE else View.GONE

                // Save the measured label state
                if (capturedIndex != null) {
                    AdLabelStateManager.saveLabelState(capturedIndex, shouldShowTopLabel)
                }
            }
    }

    var job: Job? = if (adView.isAttachedToWindow) collectHeight() else null
    adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (job?.isCancelled != false) job = collectHeight()
        }

        override fun onViewDetachedFromWindow(v: View) {
            job?.cancel()
        }
    })
}
