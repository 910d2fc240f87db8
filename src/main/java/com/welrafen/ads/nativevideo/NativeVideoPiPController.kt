/*
 * Moves a video ad container between its slot in a list layout and a picture-in-picture overlay.
 * showPiP detaches the container from videoAdRoot and leaves a placeholder of the same height
 * there. It then resizes the container and hosts it in a PiP view inside the container
 * VideoAdManager finds from the parent. hidePiP undoes these steps. isInPiP and the stored close
 * callback are the shared state, and hidePiP's check relies on the height showPiP records, so
 * showPiP runs first.
 */
package com.welrafen.ads.nativevideo

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.welrafen.ads.R
import com.welrafen.ads.manager.VideoAdManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The custom NativeVideo PiP:
 * - maintains the PiP behavior when scrolling down
 */
class NativeVideoPiPController {

    /**
     * Bound to the Main dispatcher, so work launched here may touch views.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)
    var debounceJob: Job? = null
    /**
     * Debounce pause in milliseconds.
     */
    val debounceDuration = 200L

    /**
     * Within this class, set true only after the PiP view is attached, and false only after the
     * container returns to videoAdRoot.
     */
    var isInPiP = false

    private var closeButtonCallback: ((() -> Unit))? = null

    fun showPiP(
        parentViewGroup: ViewGroup,
        videoAdRoot: RelativeLayout,
        videoAdContainer: LinearLayout,
        videoView: FrameLayout,
        forceShowPiP: Boolean = false,
        onClosePiPCallback: (() -> Unit)? = null
    ) {
        // Recorded on every call, before any resizing, so shouldHidePiP compares against the
        // list-size height.
        VideoAdManager.setVideoAdHeight(videoView.height)
        // forceShowPiP skips the visibility test; the disable flag is still honoured.
        if (forceShowPiP || shouldShowPiP(videoView)) {
            if (!VideoAdManager.isPiPVideoDisabled()) {

                // A callback kept from an earlier call survives when no parameter is given.
                closeButtonCallback = retrieveCallbackFromParameterOrTag(onClosePiPCallback, videoAdContainer)
                closeButtonCallback?.let {
                    VideoAdManager.setOnClosePiP(it)
                }

                val pipContainer = VideoAdManager.getPiPContainer(parentViewGroup)
                if (pipContainer != null) {
                    val pipView = VideoAdManager.getPiPView(videoAdRoot.context, pipContainer)
                    if (pipView != null) {
                        // The placeholder takes the container's current height, measured before
                        // resizeVideoForPiP runs.
                        val pipEmptyView = VideoAdManager.getEmptyView(
                            pipContainer,
                            videoAdContainer.height,
                            videoAdRoot.context
                        )

                        // A view may have only one parent, so the container is detached before
                        // pipView receives it.
                        videoAdRoot.removeView(videoAdContainer)
                        videoAdRoot.removeAllViews()
                        videoAdRoot.addView(pipEmptyView)

                        VideoAdManager.resizeVideoForPiP(videoAdContainer)
                        val closeButton = getCloseButton(videoAdContainer)
                        closeButton?.visibility = View.VISIBLE
                        // The tap passes pipContainer as the parent, and restoring still depends
                        // on hidePiP's own condition.
                        VideoAdManager.addCloseButtonAction(closeButton) {
                            hidePiP(pipContainer, videoAdRoot)
                        }

                        pipView.addView(videoAdContainer)

                        pipContainer.addView(pipView)
                        isInPiP = true
                    }
                }
            }
        }
    }

    fun hidePiP(
        parentViewGroup: ViewGroup,
        videoAdRoot: RelativeLayout
    ) {
        if (shouldHidePiP(videoAdRoot) || VideoAdManager.isPiPVideoDisabled()) {
            val pipContainer = VideoAdManager.getPiPContainer(parentViewGroup)
            if (pipContainer != null) {
                val pipView = VideoAdManager.getPiPView(videoAdRoot.context, pipContainer)
                if (pipView != null) {
                    // Nothing is undone unless the container is found inside the PiP view.
                    val videoAdContainer = pipView.findViewById<LinearLayout>(R.id.video_ad_container)
                    if (videoAdContainer != null) {
                        pipView.removeView(videoAdContainer)
                        pipView.removeAllViews()
                        pipContainer.removeView(pipView)

                        val closeButton = getCloseButton(videoAdContainer)
                        // Removes the click listener and hides the button until the next showPiP.
                        closeButton?.setOnClickListener(null)
                        closeButton?.visibility = View.GONE

                        // Fetched with no height, only so it can be removed from videoAdRoot.
                        val pipEmptyView = VideoAdManager.getEmptyView(
                            pipContainer,
                            null,
                            videoAdRoot.context
                        )
                        videoAdRoot.removeView(pipEmptyView)

                        VideoAdManager.resizeVideoForListItem(videoAdContainer)

                        videoAdRoot.addView(videoAdContainer)

                        isInPiP = false
                        // Cleared so the next showPiP resolves its callback afresh.
                        closeButtonCallback = null
                    }
                }
            }
        }
    }

    /**
     * Example: height 400 with 150 px visible gives 150 < 200, so PiP is due.
     */
    fun shouldShowPiP(videoView: View): Boolean {
        val videoViewHitRect = Rect()
        videoView.getGlobalVisibleRect(videoViewHitRect)
        val thresholdHeight = videoView.height / 2

        return videoViewHitRect.height() < thresholdHeight
    }

    /**
     * Example: recorded height 400 and root height 600 treat 200 as placeholder; 350 px visible
     * leaves 150, not above 200, so PiP stays.
     */
    fun shouldHidePiP(videoAdRoot: RelativeLayout): Boolean {
        val videoAdRootHitRect = Rect()
        videoAdRoot.getGlobalVisibleRect(videoAdRootHitRect)
        val thresholdHeight = VideoAdManager.getVideoAdHeight() / 2
        val emptyViewHeight = videoAdRoot.height - VideoAdManager.getVideoAdHeight()
        val visibleHeightMinusEmptyView = videoAdRootHitRect.height() - emptyViewHeight

        return visibleHeightMinusEmptyView > thresholdHeight
    }

    /**
     * Null when the container is null or has no close_button.
     */
    fun getCloseButton(videoAdContainer: LinearLayout?): TextView? {
        videoAdContainer?.let {
            return it.findViewById<TextView>(R.id.close_button)
        }
        return null
    }

    /**
     * Retrieve callback in the following order:
     * 1. onClosePiPCallback parameter
     * 2. closeButtonCallback variable
     * 3. video_ad_analytics_callback_tag set on the video ad container
     */
    private fun retrieveCallbackFromParameterOrTag(onClosePiPCallback: ((() -> Unit))?, videoAdContainer: LinearLayout): ((() -> Unit))? {
        return if (onClosePiPCallback != null) {
            onClosePiPCallback
        } else {
            // First check for variable
            closeButtonCallback ?: run {
                // A tag that isn't a function value yields null rather than throwing.
                @Suppress("UNCHECKED_CAST")
                val analyticsPipCallback = videoAdContainer.getTag(R.id.video_ad_analytics_callback_tag) as? (() -> Unit)
                if (analyticsPipCallback == null) {
                    Log.w("NativeVideoPiPController", "PiP analytics callback not found")
                }
                analyticsPipCallback
            }
        }
    }
}
