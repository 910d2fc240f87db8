/*
 * Keeps app-wide audio playback state in one singleton: the content being read, a compatibility
 * flag and a status that starts at Loading. Status is written through updateStatus and read per
 * content id, so content other than the current one reads as Inactive. Audio chunks are numbered
 * .wav files under the cache's Audio_Storage directory.
 */
package com.raltelor.android.player.audio

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.MenuItem
import com.raltelor.android.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

object AudioPlayerHelper {

    /**
     * Null means nothing is loaded, so no content id counts as current.
     */
    var audioReadData: AudioReadData? = null
    private var isCompatible = false
    private val _status = MutableStateFlow<AudioStatus>(AudioStatus.Loading)
    val status: AudioStatus get() = _status.value
    val statusFlow: StateFlow<AudioStatus> = _status

    /**
     * Deletes only the files directly inside Audio_Storage, keeps the directory itself, then
     * returns status to Loading.
     */
    fun clearCache(context: Context) {
        val directory = File(context.cacheDir, "Audio_Storage")
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            files?.forEach {
                it.delete()
            }
        }
        updateStatus(AudioStatus.Loading)
    }

    fun getAudioFile(context: Context, fileIndex: Int): File {
        val directory = File(context.cacheDir, "Audio_Storage")
        directory.mkdirs()
        // Index 3 gives NEWS_ARTICLE_FILENAME followed by 3.wav, and the same index always maps to
        // the same file.
        val audioFile = File(directory, "${AudioPlayer.NEWS_ARTICLE_FILENAME}${fileIndex}.wav")
        if (!audioFile.exists()) {
            try {
                audioFile.createNewFile()
            } catch (e: IOException) {
                // A failed create is only logged, and the file is still returned even though it
                // may not exist.
                Log.e("TTS", "" + e)
            }
        }
        return audioFile
    }

    fun updateStatus(audioStatus: AudioStatus) = _status.update { audioStatus }
    fun getStatus(contentId: String): AudioStatus {
        if (isCurrentContent(contentId)) return status
        else return AudioStatus.Inactive
    }

    /**
     * A null id never matches, even against an empty contentId.
     */
    fun isCurrentContent(contentId: String) =
        (audioReadData?.id != null && audioReadData?.id.orEmpty() == contentId)

    /**
     * Expects ids of the form content id, underscore, chunk index, so id a1 at index 2 matches
     * a1_2.
     */
    fun isCurrentUtterance(utteranceId: String) =
        utteranceId == "${audioReadData?.id}_${audioReadData?.fileIndex}"

    fun setFileCount(size: Int) {
        audioReadData?.setFileCount(size)
    }

    fun resetFileIndex() {
        audioReadData?.resetFileIndex()
    }

    fun setCompatible(compatible: Boolean) {
        this.isCompatible = compatible
    }

    fun isCompatible() = isCompatible

    fun handlePlayMenuItem(
        activity: Activity,
        menuItem: MenuItem,
        contentList: List<String>,
        isScreenReady: Boolean
    ): Boolean {
        // Order matters: Playing shows pause even with an empty list, and Loading keeps the item
        // visible without changing its icon.
        when {
            status.isPlaying() -> {
                showPlayPauseButton(menuItem, true)
                menuItem.setIcon(R.drawable.ic_pause)
                return true
            }
            contentList.isNotEmpty() && (status.isPaused() || status.isInitialised() || status.isInactive()) -> {
                showPlayPauseButton(menuItem, true)
                menuItem.setIcon(R.drawable.ic_play)
                AudioPlayerTooltipManager.showTooltip(activity, isScreenReady)
                return true
            }
            status.isLoading() -> {
                menuItem.isVisible = true
                return true
            }
            else -> {
                showPlayPauseButton(menuItem, false)
                return false
            }
        }
    }

    private fun showPlayPauseButton(menuItem: MenuItem, isVisible: Boolean) {
        // Clears any action view so the item falls back to its icon.
        menuItem.actionView = null
        menuItem.setVisible(isVisible)
    }
}
