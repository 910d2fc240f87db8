package com.raltelor.android.homescreen.feed.items

import android.util.Log
import com.raltelor.android.landingfeed.views.FeedItemVideoViewHolder
import com.welrafen.uicomponents.components.video.VideoManager
import com.welrafen.uicomponents.components.video.VideoState

/**
 * The log lines below trim ids to their last 20 characters.
 */
private const val TAG = "VideoPB"

/**
 * Singleton that owns all video playback decisions in the feed.
 *
 * Rules:
 *  - At most 1 video plays at a time.
 *  - Priority: highest visibility fraction > insertion order (LinkedHashMap).
 *  - Arbitration is skipped while the player lifecycle state is PAUSE.
 */
object VideoPlaybackArbiter {

    // Insertion order = priority tie-breaker (first seen wins on equal fraction)
    private val holders    = LinkedHashMap<String, FeedItemVideoViewHolder>()
    /**
     * All three maps always share the same keys, because register and unregister update them
     * together.
     */
    private val fractions  = LinkedHashMap<String, Float>()
    private val playing    = LinkedHashMap<String, Boolean>()

    /**
     * Fraction above which a video is considered "in the play zone".
     */
    private const val PLAY_THRESHOLD = 0.5f
    /**
     * Fraction above which a video is considered "in frame" for Watch Again handling.
     */
    private const val IN_FRAME_THRESHOLD = 0.05f

    @Synchronized
    fun register(domainId: String, holder: FeedItemVideoViewHolder) {
        Log.d(TAG, "[ARB] register domainId=${domainId.takeLast(20)} totalAfter=${holders.size + 1}")
        holders[domainId]   = holder
        fractions[domainId] = 0f
        // A new holder starts at fraction 0 and is not arbitrated here. It only becomes a
        // candidate after its first updateVisibility call.
        playing[domainId]   = false
    }

    @Synchronized
    fun unregister(domainId: String) {
        Log.d(TAG, "[ARB] unregister domainId=${domainId.takeLast(20)} totalAfter=${holders.size - 1}")
        // The holder is released before it is dropped. The arbitrate call then lets the next most
        // visible video take over.
        holders.remove(domainId)?.release(true)
        fractions.remove(domainId)
        playing.remove(domainId)
        arbitrate()
    }

    /**
     * Stores the clamped visibility fraction of a video and re-arbitrates
     * when it changed.
     */
    @Synchronized
    fun updateVisibility(domainId: String, fraction: Float) {
        // Values outside 0..1 are clamped first, so 1.3 is stored as 1.0.
        val clamped = fraction.coerceIn(0f, 1f)
        // Repeated callbacks with an unchanged fraction skip arbitration entirely.
        if (fractions[domainId] == clamped) return
        Log.d(TAG, "[ARB] updateVisibility domainId=${domainId.takeLast(20)}" + " old=%.2f new=%.2f".format(fractions[domainId] ?: -1f, clamped))
        fractions[domainId] = clamped
        arbitrate()
    }

    /**
     * Force-re-evaluate current playback.
     *
     * Resets playing[] to false for every holder, then runs arbitrate so the
     * most visible video can resume. Does NOT release active
     * players, does NOT reload URLs, does NOT change expanded state.
     */
    @Synchronized
    fun reEvaluate() {
        Log.d(TAG, "[ARB] reEvaluate fractions=$fractions playing=$playing")
        // play() is skipped only while playing[id] is true. Clearing every flag makes arbitrate
        // call play() again on the top video.
        playing.replaceAll { _, _ -> false }
        arbitrate()
    }

    /**
     * Decides which video plays after every visibility or registration change.
     *
     * Pause rules (all must pass to start a play):
     *  0. Don't arbitrate while the player lifecycle state is PAUSE.
     *  1. No overlay popup is showing (watchAgain == false).
     *  2. All videos with fraction < PLAY_THRESHOLD, except the most visible one, are explicitly paused.
     *  3. Only the highest-fraction video starts if it's ≥ threshold — AND only
     *     if it is NOT already playing.
     */
    private fun arbitrate() {
        // Guard 0: player lifecycle is paused, don't interfere.
        val state = VideoManager.playerLifecycleState.value
        // Nothing is paused or played in this state, and the playing flags stay as they were.
        if (state == VideoState.PAUSE) {
            Log.d(TAG, "[ARB] arbitrate SKIPPED — lifecycleState=PAUSE")
            return
        }

        var mostVisible: String? = null
        // Starting at 0 with a strict comparison means the first-inserted id wins a tie. It also
        // means mostVisible stays null when every fraction is 0.
        var maxFraction = 0f
        var inFrameCount = 0   // videos roughly in the viewport

        for ((id, f) in fractions) {
            if (f > IN_FRAME_THRESHOLD) inFrameCount++
            if (f > maxFraction) { maxFraction = f; mostVisible = id }
        }

        Log.d(TAG, "[ARB] arbitrate lifecycleState=$state holders=${holders.size} mostVisible=${mostVisible?.takeLast(20)}" + " maxFrac=%.2f inFrame=$inFrameCount watchAgain=${VideoManager.isWatchAgainVisible}".format(maxFraction))

        // Pause videos that are clearly in the hidden zone.
        for ((id, f) in fractions) {
            // With a=0.3 and b=0.6, only a is paused here. The most visible video is exempt
            // because the later path handles it.
            if (f < PLAY_THRESHOLD && id != mostVisible) {
                Log.d(TAG, "[ARB] pausing non-candidate ${id.takeLast(20)} frac=%.2f".format(f))
                holders[id]?.pause()
                playing[id] = false
            }
        }

        // Start the best candidate only when all safety guards pass
        if (maxFraction >= PLAY_THRESHOLD && !VideoManager.isWatchAgainVisible) {
            val holder = mostVisible?.let { holders[it] }
            // This check stops play() from being called on every visibility change while the same
            // video is already playing.
            if (holder != null && playing[mostVisible] != true) {
                Log.d(TAG, "[ARB] → PLAY ${mostVisible?.takeLast(20)} frac=%.2f".format(maxFraction))
                holder.play(false)
                // mostVisible cannot be null here, because the holder was looked up with it.
                playing[mostVisible!!] = true
                return
            }
            // Already playing or no holder — never call play() again
            Log.d(TAG, "[ARB] → already playing or no holder playing=${playing[mostVisible]} holderNull=${holder == null}")
            return
        }

        // Guard 1: if no video is above the threshold OR popup is showing, pause active too.
        Log.d(TAG, "[ARB] → PAUSE-ALL maxFrac=%.2f watchAgain=${VideoManager.isWatchAgainVisible}".format(maxFraction))
        // Guard 2: clear stale watchAgain when user has scrolled away.
        // Condition: either more than one video in frame, or user
        // has fully scrolled away from this video entirely.
        val videoFullyScrolledOff = maxFraction < IN_FRAME_THRESHOLD
        // With fractions 0.3 and 0.2, inFrameCount is 2, so the overlay flag is cleared. It is
        // also cleared when the top fraction is under 0.05.
        if (inFrameCount > 1 || videoFullyScrolledOff) {
            VideoManager.isWatchAgainVisible = false
        }

        // Directly pause the most-visible holder's player.
        if (mostVisible != null) {
            Log.d(TAG, "[ARB] → pause holder directly ${mostVisible.takeLast(20)}")
            holders[mostVisible]?.pause()
        }
        // Also pause the global VideoManager active player.
        VideoManager.pauseActivePlayer()
        // Resetting every flag means the next time a video crosses the threshold, play() is called
        // again.
        playing.replaceAll { _, _ -> false }
    }
}
