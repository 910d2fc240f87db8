/*
 * Sends analytics action calls through RaltelorOmnitureHelper when an article's audio is played,
 * paused, or passes listening milestones. calculateAndTrackArticleProgress turns the file position
 * in AudioPlayerHelper.audioReadData into a whole percentage. It then moves the shared
 * audioPlayerEvent field forward one milestone at a time (25, 50, 75, 100), so each milestone is
 * sent at most once until something sets the field back to null.
 */
package com.raltelor.android.player.audio

import android.util.Log

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper

object AudioPlayerOmnitureHelper {

    /**
     * Holds the last milestone sent, or null if none has been sent yet; each branch below requires
     * the milestone before it.
     */
    var audioPlayerEvent: AudioPlayerEvent? = null

    fun trackArticlePlay() {
        val trackDataHandler = RaltelorOmnitureHelper()
        trackDataHandler.sendActionCall("news-play", "tap", null, null)
    }

    fun trackArticlePause() {
        val trackDataHandler = RaltelorOmnitureHelper()
        trackDataHandler.sendActionCall("news-pause", "tap", null, null)
    }

    fun calculateAndTrackArticleProgress() {
        // Get data
        val totalFiles = AudioPlayerHelper.audioReadData?.fileCount ?: 1
        // When audioReadData is null, both values fall back to 1, so the progress works out to
        // 100.
        val currentFileIndex = AudioPlayerHelper.audioReadData?.fileIndex ?: 1

        // audio progress
        val audioProgress = ((currentFileIndex * 100) / totalFiles)
        // Integer division truncates: fileIndex 3 of fileCount 8 gives 300 / 8 = 37, which falls
        // in the 25 band.
        Log.d("TTS", "totalFiles -> $totalFiles")
        Log.d("TTS", "currentFileIndex -> $currentFileIndex")
        Log.d("TTS", "audioProgress -> $audioProgress")
        // Milestones cannot be skipped: if progress first reads 60 while audioPlayerEvent is null,
        // no branch matches and nothing is sent.
        if (audioProgress in (25 until 50) && audioPlayerEvent == null) {
            audioPlayerEvent = AudioPlayerEvent.AUDIOPLAYER_25_PERCENT
            trackArticleProgress(AudioPlayerEvent.AUDIOPLAYER_25_PERCENT.value)
        } else if (audioProgress in (50 until 75) && audioPlayerEvent == AudioPlayerEvent.AUDIOPLAYER_25_PERCENT) {
            audioPlayerEvent = AudioPlayerEvent.AUDIOPLAYER_50_PERCENT
            trackArticleProgress(AudioPlayerEvent.AUDIOPLAYER_50_PERCENT.value)
        } else if (audioProgress in (75 until 100) && audioPlayerEvent == AudioPlayerEvent.AUDIOPLAYER_50_PERCENT) {
            audioPlayerEvent = AudioPlayerEvent.AUDIOPLAYER_75_PERCENT
            trackArticleProgress(AudioPlayerEvent.AUDIOPLAYER_75_PERCENT.value)
        } else if (audioProgress >= 100 && audioPlayerEvent == AudioPlayerEvent.AUDIOPLAYER_75_PERCENT) {
            audioPlayerEvent = AudioPlayerEvent.AUDIOPLAYER_100_PERCENT
            trackArticleProgress(AudioPlayerEvent.AUDIOPLAYER_100_PERCENT.value)
        }
    }

    // Omniture Tracking
    private fun trackArticleProgress(mLink: String) {
        // Sends the milestone string, such as "50", as the second argument of an "article_listen"
        // action.
        Log.d("TTS", "AudioPlayerOmnitureHelper -> $mLink")
        val mOmnitureManager = RaltelorOmnitureHelper()
        mOmnitureManager.sendActionCall("article_listen", mLink, null, null)
    }

    /**
     * Each value is the percentage text sent with the "article_listen" action.
     */
    enum class AudioPlayerEvent(val value: String) {
        AUDIOPLAYER_25_PERCENT("25"),
        AUDIOPLAYER_50_PERCENT("50"),
        AUDIOPLAYER_75_PERCENT("75"),
        AUDIOPLAYER_100_PERCENT("100")
    }
}
