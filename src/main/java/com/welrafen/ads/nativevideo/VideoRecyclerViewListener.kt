/*
 * Moves a video ad into and out of a picture-in-picture view when a list scrolls. Scroll callbacks
 * are debounced through a job held on the NativeVideoPiPController. The handling step reads the
 * ad's list position from VideoAdManager and finds the ad's views. It then hands them to the same
 * controller, whose isInPiP state picks between showing and hiding.
 */
package com.welrafen.ads.nativevideo

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.R
import com.welrafen.ads.manager.VideoAdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoRecyclerViewListener : RecyclerView.OnScrollListener() {
    /**
     * Holds the debounce job, its coroutine scope and delay, and the PiP state, all of which this
     * listener reads and writes.
     */
    private val pipController = NativeVideoPiPController()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Cancelling first keeps at most one job from this listener alive. The handling runs after
        // the delay, so only the last callback of a scroll is handled.
        pipController.debounceJob?.cancel()
        pipController.debounceJob = pipController.coroutineScope.launch {
            delay(pipController.debounceDuration)
            handlePictureInPictureOnScroll(recyclerView)
        }
    }

    /**
     * Acts only when an ad position is set (-1 means none) and the first visible row is the ad; a
     * non-linear layout manager gives null, so the check fails. With the ad at 3, a first visible
     * row of 3 proceeds and 2 does nothing.
     */
    private fun handlePictureInPictureOnScroll(recyclerView: RecyclerView) {
        val videoAdPosition = VideoAdManager.videoAdPosition
        if (videoAdPosition != -1) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager?.findFirstVisibleItemPosition() == videoAdPosition) {
                val videoAd = layoutManager.findViewByPosition(videoAdPosition)
                val videoAdMediaRoot = videoAd?.findViewById<RelativeLayout>(R.id.video_ad_root)
                if (videoAdMediaRoot != null) {
                    // The list's parent is the container handed to both showPiP and hidePiP.
                    val adBehaviour =
                        (recyclerView.parent as ViewGroup)
                    // Each settled scroll that leaves the ad as the first row toggles PiP.
                    if (pipController.isInPiP) {
                        pipController.hidePiP(adBehaviour, videoAdMediaRoot)
                    } else {
                        val videoAdMedia =
                            videoAdMediaRoot.findViewById<LinearLayout>(R.id.video_ad_container)
                        videoAdMedia?.let { container ->
                            container.findViewById<FrameLayout>(R.id.video_ad_media)?.let { media ->
                                VideoAdManager.addNavigationBarMargin = false
                                pipController.showPiP(adBehaviour, videoAdMediaRoot, container, media)
                            }
                        }
                    }
                }
            }
        }
    }
}
