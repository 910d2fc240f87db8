/*
 * Defines the player contract the manager drives: setup with article text, play and pause with a
 * flag, teardown, and a status flow.
 */
package wbmd.mobile.nativearticles.domain.audio

import android.content.Context

import kotlinx.coroutines.flow.Flow

interface AudioPlayer {
    fun initialize(context: Context, url: String, articleGuid: String, article: List<String>, title: String? = null)
    fun pause(track: Boolean)
    fun play(track: Boolean)
    fun destroy()
    val status: Flow<AudioPlayerStatus>
    val supportsBackgroundPlayback: Boolean
        get() = false
}
