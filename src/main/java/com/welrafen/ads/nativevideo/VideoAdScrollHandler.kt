package com.welrafen.ads.nativevideo

import android.graphics.Rect
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.welrafen.ads.R
import com.welrafen.ads.manager.VideoAdManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoAdScrollHandler(
    private val adContainerLayout: ViewGroup?,
    private val scrollView: NestedScrollView,
    onScrollChangeListener: NestedScrollView.OnScrollChangeListener? = null) :
    AdScrollHandler {
        
    private val pipController = NativeVideoPiPController()
    
    private var targetAdContainerId: Int = -1
    private var originalVideoView: FrameLayout? = null

    init {

        // Set up scroll listener
        if (onScrollChangeListener != null) {
            // setOnScrollChangeListener replaces any earlier listener, so the caller's listener is
            // wrapped and still runs ahead of the PiP handling.
            scrollView.setOnScrollChangeListener(CompositeNestedScrollListener(onScrollChangeListener, NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                handlePictureInPictureOnScroll()
            }))
        } else {
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> 
                handlePictureInPictureOnScroll() 
            })
        }

        VideoAdManager.addNavigationBarMargin = true
    }

    /**
     * NestedScrollView scroll handler
     */
    override fun onScroll(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        handlePictureInPictureOnScroll()
    }

    /**
     * PiP Scrolling Handler
     */
    private fun handlePictureInPictureOnScroll() {
        // Each scroll event launches a coroutine posted to the main dispatcher. It runs after the
        // scroll callback returns.
        pipController.coroutineScope.launch {
            // Only the found root is used. The child index in the pair is ignored.
            val (actualAdContainer) = findAdContainerLayout(adContainerLayout)
            if (actualAdContainer != null) {
                // The first ad root found fixes the target id. Later events whose root has a
                // different id are ignored. A root with no id (View.NO_ID, also -1) keeps
                // matching.
                if (targetAdContainerId == -1) {
                    targetAdContainerId = actualAdContainer.id
                }

                // findViewById also matches the view itself, so videoAdRoot below may be
                // actualAdContainer.
                if (actualAdContainer.id != targetAdContainerId) {
                    return@launch
                }

                // Find the video ad root in this container
                val videoAdRoot = actualAdContainer.findViewById<RelativeLayout>(R.id.video_ad_root) ?: return@launch

                // Ensure we have the video view
                val videoView = originalVideoView ?: videoAdRoot.findViewById<FrameLayout>(R.id.video_ad_media)?.also {
                    // The video view is cached on first lookup, so the same FrameLayout is used
                    // after its container has moved into the PiP window.
                    originalVideoView = it
                } ?: return@launch

                // Check visibility
                val videoViewHitRect = Rect()
                videoView.getGlobalVisibleRect(videoViewHitRect)

                // Handle PiP state changes
                handlePiPState(actualAdContainer, videoAdRoot, videoView, videoViewHitRect)

                // Debounce
                delay(pipController.debounceDuration)
            }
        }
    }

    /**
     * Processes the scroll and triggers PiP state based on the position of the Scrollview's Container and NestedScrollView
     */
    private fun handlePiPState(
        actualAdContainer: ViewGroup,
        videoAdRoot: RelativeLayout,
        videoView: FrameLayout,
        videoViewHitRect: Rect
    ) {
        
        // The top of the window hierarchy hosts the PiP container. If it is not a ViewGroup, no
        // PiP change happens.
        val decorView = (scrollView.rootView as? ViewGroup)

        decorView?.let {
            // Get the unclipped position of the actual ad container in window coordinates
            val containerLocation = IntArray(2)
            actualAdContainer.getLocationInWindow(containerLocation)
            val containerRect = Rect(
                containerLocation[0],
                containerLocation[1],
                containerLocation[0] + actualAdContainer.width,
                containerLocation[1] + actualAdContainer.height
            )
            val scrollViewHeight = scrollView.height

            // Consider the container as "out of view" once its top has moved
            // more than 70% of its height above the top of the screen
            val containerTopPosition = containerRect.top
            val containerBottomPosition = containerRect.bottom
            // For example, a 600 px container gives a cutoff of -420. PiP shows only once its top
            // is above -420.
            val topScrollCutoff = -(actualAdContainer.height * 0.7)
            val isContainerOutOfView = containerTopPosition < topScrollCutoff
            // Window coordinates are compared with the scroll view's height. For example, top 10
            // and bottom 700 with a height of 800 count as visible.
            val isContainerVisible = containerTopPosition >= 0 && containerBottomPosition <= scrollViewHeight

            when {
                !pipController.isInPiP && isContainerOutOfView -> {
                    val videoAdContainer = actualAdContainer.findViewById<LinearLayout>(R.id.video_ad_container)

                    videoAdContainer?.let {
                        pipController.showPiP(
                            parentViewGroup = decorView,
                            videoAdRoot = videoAdRoot,
                            videoAdContainer = videoAdContainer,
                            videoView = videoView,
                            forceShowPiP = true
                        )
                    }
                }

                pipController.isInPiP && isContainerVisible -> {
                    // Only hide if container is fully visible
                    Log.e("VideoAd", "Hiding PiP - container fully visible")
                    pipController.hidePiP(decorView, videoAdRoot)
                }

                else -> {}
            }
        }
    }

    /**
     * Recursively searches the view hierarchy starting from the given container
     * to find the video ad root ViewGroup (R.id.video_ad_root).
     * Looks for the video ad root in the current container and its descendants.
     *
     * @param container The ViewGroup to search from
     * @return A Pair containing:
     *         - The video ad root ViewGroup, or null if not found
     *         - The index of the ad root in its parent, or -1 if not found
     *         Returns (null, -1) if no target found
     */
    private fun findAdContainerLayout(container: ViewGroup?): Pair<ViewGroup?, Int> {
        if (container == null) return Pair(null, -1)

        if (container.id == R.id.video_ad_root) {
            return Pair(container, 0)
        }

        return searchInViewGroup(container) ?: Pair(null, -1)
    }

    /**
     * Helper function to recursively search in complex view hierarchies
     */
    private fun searchInViewGroup(viewGroup: ViewGroup): Pair<ViewGroup?, Int>? {
        // The search is depth-first in child order and returns the first match. The index is
        // relative to the match's direct parent.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                if (child.id == R.id.video_ad_root) {
                    return Pair(child, i)
                }

                val result = searchInViewGroup(child)
                if (result != null && result.first != null) {
                    return result
                }
            }
        }
        return null
    }


    /**
     * The existing listener always runs before the custom one.
     */
    class CompositeNestedScrollListener(private val existingListener: NestedScrollView.OnScrollChangeListener?, private val customListener: NestedScrollView.OnScrollChangeListener) : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            existingListener?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
            customListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }
}
