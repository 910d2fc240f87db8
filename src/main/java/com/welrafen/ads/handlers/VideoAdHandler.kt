package com.welrafen.ads.handlers

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.manager.VideoAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.Features
import com.welrafen.ads.nativevideo.VideoRecyclerViewListener

/**
 * Handles setup of the video handler for video ads in a list.
 */
interface VideoAdHandler : Features {

    /**
     * Initializes the video ad handler. This function clears any previous video ad position data
     * and sets up a new VideoRecyclerViewListener.
     */
    fun setupVideoAdHandler(recyclerView: RecyclerView) {
        // Cleared first so that positions from a previously shown list do not carry over.
        VideoAdManager.clearVideoAdData()
        // Each call adds a new listener instance to the list.
        recyclerView.addOnScrollListener(VideoRecyclerViewListener())
    }

    /**
     * Checks for a video in the given AdContainer and records its position.
     *
     * @param adContainer The AdContainer possibly containing a video.
     * @param position The position of the ad in the feed.
     */
    fun handleIfVideoAd(adContainer: AdContainer, position: Int) {
        // Only video ads record a position. Other ads leave the stored data unchanged.
        if (isVideoAd(adContainer.ad)) {
            VideoAdManager.setVideoAdPosition(position)
        }
    }
}
