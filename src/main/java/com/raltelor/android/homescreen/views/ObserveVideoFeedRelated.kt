/*
 * Keeps feed video playback in step with the shared player lifecycle state by asking
 * VideoPlaybackArbiter to re-evaluate on visibility checks and resumes.
 */
package com.raltelor.android.homescreen.views

import com.raltelor.android.homescreen.feed.items.VideoPlaybackArbiter
import com.welrafen.uicomponents.components.video.VideoManager
import com.welrafen.uicomponents.components.video.VideoState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Collects [VideoManager.playerLifecycleState] and, on [VideoState.CHECK_MEDIA_PLAYER_VISIBILITY]
 * or [VideoState.RESUME], re-evaluates video playback on the main thread.
 */
internal suspend fun collectVideoFeedRelatedFlow() {
    // collectLatest cancels any unfinished re-evaluation when a newer state arrives, so only the
    // latest state is acted on.
    VideoManager.playerLifecycleState.collectLatest { state ->
        when (state) {
            VideoState.CHECK_MEDIA_PLAYER_VISIBILITY,
            VideoState.RESUME -> withContext(Dispatchers.Main) {
                VideoPlaybackArbiter.reEvaluate()
            }
            else -> { /* no-op */ }
        }
    }
}
