/*
 * Holds one process-wide Picture-in-Picture state for video ads, exposed to Compose as StateFlows
 * with plain var properties that read and write the same flows. A typical sequence is enterPip
 * when a feed video leaves view, then exitPip or closePip, which hides PiP and publishes
 * restoration data that the feed can pick up through restorationDataState. Playback positions and
 * the set of closed ad indices live in ordinary collections, not flows, so changes to them emit
 * nothing. Calling reset returns everything except keepPipVisible to its starting values.
 */
package com.welrafen.ads.manager

import com.google.android.gms.ads.MediaContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Centralized manager for Picture-in-Picture state (Compose)
 * Maintains video playback positions across feed ↔ PiP transitions
 */
object ComposePiPManager {

    /**
     * Keyed by ad index; each save replaces the earlier position for that index, and only reset
     * clears entries.
     */
    private val _videoPlaybackPositions = mutableMapOf<Int, Int>()
    val videoPlaybackPositions: Map<Int, Int> get() = _videoPlaybackPositions

    /**
     * A value of -1 means no ad is currently shown in PiP; exitPip and reset both return it to -1.
     */
    private val _currentPipAdIndexState = MutableStateFlow(-1)
    val currentPipAdIndexState: StateFlow<Int> = _currentPipAdIndexState

    private val _currentAdIndexState = MutableStateFlow(-1)
    val currentAdIndexState: StateFlow<Int> = _currentAdIndexState

    private val _isPipVisibleState = MutableStateFlow(false)
    val isPipVisibleState: StateFlow<Boolean> = _isPipVisibleState

    private val _currentMediaContentState = MutableStateFlow<MediaContent?>(null)
    val currentMediaContentState: StateFlow<MediaContent?> = _currentMediaContentState

    private val _isPiPVideoDisabledState = MutableStateFlow(false)
    val isPiPVideoDisabledState: StateFlow<Boolean> = _isPiPVideoDisabledState

    /**
     * Reached only through keepPipVisible, and reset leaves its value unchanged.
     */
    private val _keepPipVisibleState = MutableStateFlow(false)

    /**
     * Ad indices the user dismissed with closePip; enterPip will not show PiP for these again
     * until reset clears the set.
     */
    private val closedVideos = mutableSetOf<Int>()

    // ---- Convenience properties backed by the state flows ----
    var currentAdIndex: Int
        get() = _currentAdIndexState.value
        set(value) { _currentAdIndexState.value = value }

    var currentPipAdIndex: Int
        get() = _currentPipAdIndexState.value
        set(value) { _currentPipAdIndexState.value = value }

    var isPipVisible: Boolean
        get() = _isPipVisibleState.value
        set(value) { _isPipVisibleState.value = value }

    var isPiPVideoDisabled: Boolean
        get() = _isPiPVideoDisabledState.value
        set(value) { _isPiPVideoDisabledState.value = value }

    var currentMediaContent: MediaContent?
        get() = _currentMediaContentState.value
        set(value) { _currentMediaContentState.value = value }

    var keepPipVisible: Boolean
        get() = _keepPipVisibleState.value
        set(value) { _keepPipVisibleState.value = value }

    /** Callback invoked when PiP is closed */
    var onClosePiP: (() -> Unit)? = null

    /** Save current video playback position */
    fun saveVideoPosition(adIndex: Int, position: Int) {
        _videoPlaybackPositions[adIndex] = position
    }

    /** Enter PiP mode */
    fun enterPip(adIndex: Int, mediaContent: MediaContent, currentPosition: Int = 0) {
        // The position and media are stored even when the check below keeps PiP hidden.
        saveVideoPosition(adIndex, currentPosition)
        currentMediaContent = mediaContent
        // PiP opens only if it has not been disabled globally and this ad was not closed before.
        if (!isPiPVideoDisabled && !closedVideos.contains(adIndex)) {
            currentPipAdIndex = adIndex
            isPipVisible = true
        }
    }

    /** Exit PiP mode, keeping the position for restoration */
    fun exitPip() {
        val adIndex = currentPipAdIndex
        val mediaContent = currentMediaContent
        // currentTime is truncated to a whole number before scaling, so 12.7 becomes 12 and is
        // saved as 12000.
        val currentPosition = mediaContent?.currentTime?.toInt() ?: 0

        // With no ad in PiP (index -1), nothing is saved and earlier restoration data is left in
        // place.
        if (adIndex >= 0) {
            saveVideoPosition(adIndex, currentPosition * 1000)
            // This must run before currentMediaContent is cleared below, or the restoration pair
            // would carry null media.
            prepareForRestoration(adIndex, currentMediaContent)
        }

        isPipVisible = false
        currentMediaContent = null
        currentPipAdIndex = -1
    }

    /** User explicitly closed PiP */
    fun closePip() {
        val adIndex = currentPipAdIndex
        if (adIndex >= 0) {
            closedVideos.add(adIndex)
        }
        // This disables PiP for every ad, not only the closed one, until reset.
        isPiPVideoDisabled = true
        // Runs before exitPip, so the callback still sees the PiP index and media content.
        onClosePiP?.invoke()
        exitPip()
    }

    /** Reset all PiP state and saved video playback positions */
    fun reset() {
        _videoPlaybackPositions.clear()
        closedVideos.clear()
        currentPipAdIndex = -1
        isPipVisible = false
        currentMediaContent = null
        isPiPVideoDisabled = false
        // Without this, the feed could restore an ad from before the reset.
        clearRestorationData()
    }

    // ---- Restoration support for feed ----
    private val _restorationDataState = MutableStateFlow<Pair<Int?, MediaContent?>?>(null)
    /**
     * Null means nothing is waiting to be restored; otherwise the pair holds the ad index and
     * media captured at exit.
     */
    val restorationDataState: StateFlow<Pair<Int?, MediaContent?>?> = _restorationDataState

    fun prepareForRestoration(index: Int?, mediaContent: MediaContent?) {
        _restorationDataState.value = index to mediaContent
    }

    fun clearRestorationData() {
        _restorationDataState.value = null
    }
}
