/*
 * Turns article HTML into lists of text passages and hands them to an AudioPlayer for speech,
 * while holding audio focus so that reading pauses and resumes around other audio. Both read paths
 * launch on the main dispatcher. They call initAudioManager, which stores the AudioManager and
 * requests focus with a listener, and then call requestRead. The focus request builder and the
 * AudioManager live in object-wide state, so requestFocus has an effect only after a read has set
 * both. Failures set AudioStatus.Error and re-enable the menu item through the callback.
 */
package com.raltelor.android.player.audio

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.util.Log
import com.welrafen.podcasts.api.MediaPlayerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jsoup.Jsoup

object AudioPlayerManager {

    private var mAudioFocusRequestBuilder: AudioFocusRequest.Builder? = null
    private lateinit var audioManager: AudioManager

    /**
     * Returns a cold flow, so parsing runs only when it is collected, in the collector's context,
     * and emits a single list.
     */
    fun createArticleData(htmlContent: String): Flow<List<String>> {
        return flow {
            emit(getContentFromHTML(htmlContent))
        }
    }

    fun readArticle(
        context: Context,
        audioPlayer: AudioPlayer?,
        url: String?,
        list: List<String> = emptyList(),
        updateMenuItem: (isEnable: Boolean) -> Unit
    ) {
        // A null url or an empty list only disables the menu item and starts no reading.
        if (url == null || list.isEmpty()) {
            updateMenuItem(false)
        } else {
            val textsToSpeak = mutableListOf<String>().apply {
                // This notice is spoken first, so the spoken list has one more entry than the list
                // passed in.
                add("This article is being read by your device settings. Some pronunciations may not be entirely accurate.")
                addAll(list)
            }
            // Each call creates its own scope, so the launched work is not cancelled along with
            // any caller's scope.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    initAudioManager(context, audioPlayer, updateMenuItem)
                    audioPlayer?.requestRead(url, textsToSpeak)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("TTS", e.message, e)
                    AudioPlayerHelper.updateStatus(AudioStatus.Error)
                    updateMenuItem(true)
                }
            }
        }
    }

    /**
     *  Starts Text to Speech for an article if HTML content is available
     */
    fun createAndReadArticle(
        context: Context,
        audioPlayer: AudioPlayer?,
        htmlContent: String?,
        updateMenuItem: (isEnable: Boolean) -> Unit
    ) {
        if (htmlContent == null) {
            updateMenuItem(false)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Switch to IO dispatcher for the heavy lifting.
                    val textsToSpeak = withContext(Dispatchers.IO) {
                        getContentFromHTML(htmlContent)
                    }

                    // Back on the main dispatcher, check and update.
                    if (audioPlayer == null || AudioPlayerHelper.isCurrentContent(htmlContent)) {
                        updateMenuItem(false)
                    } else {
                        initAudioManager(context, audioPlayer, updateMenuItem)
                        audioPlayer.requestRead(htmlContent, textsToSpeak)
                    }
                } catch (e: Exception) { // CancellationException can also be caught here
                    e.printStackTrace()
                    Log.e("TTS", "${e.message}")
                    AudioPlayerHelper.updateStatus(AudioStatus.Error)
                    updateMenuItem(true)
                }
            }
        }
    }

    private fun initAudioManager(
        context: Context,
        audioPlayer: AudioPlayer?,
        updateMenuItem: (isEnable: Boolean) -> Unit
    ) {
        // Overwrites the object-wide audioManager on every read, and requestFocus uses it later.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setAudioFocusListener(audioPlayer, audioManager, updateMenuItem)
    }

    private fun setAudioFocusListener(
        readManager: AudioPlayer?,
        audioManager: AudioManager,
        updateMenuItem: (isEnable: Boolean) -> Unit
    ) {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        // The builder is kept so requestFocus can rebuild the request. Its listener captures this
        // call's player and callback and replaces those from any earlier read.
        mAudioFocusRequestBuilder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .apply {
                // With delayed gain allowed, focus may be granted later, and the listener then
                // receives AUDIOFOCUS_GAIN.
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener { focusChange ->
                    handleOnAudioFocusChange(readManager, focusChange, updateMenuItem)
                }
            }.also {
                audioManager.requestAudioFocus(it.build())
            }
    }

    private fun handleOnAudioFocusChange(
        readManager: AudioPlayer?,
        focusChange: Int,
        updateMenuItem: (isEnable: Boolean) -> Unit
    ) {
        // Any loss pauses only while reading, and a gain resumes only while paused. Other values,
        // such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, match no branch and are ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (AudioPlayerHelper.status.isReading()) {
                    readManager?.pause()
                    updateMenuItem(true)
                }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                if (AudioPlayerHelper.status.isPaused()) {
                    readManager?.play()
                    updateMenuItem(true)
                }
            }
        }
    }

    private fun getContentFromHTML(htmlContent: String): List<String> {
        return try {
            val doc: org.jsoup.nodes.Document = Jsoup.parse(htmlContent)

            val selectedElements = ArrayList<String>()

            // Attempt to get the main article container by ID first
            var contentContainer = doc.getElementById("article-content")?.allElements

            // If not found by ID, try finding by class name
            if (contentContainer == null) {
                // Falls back to the first element with this class. allElements includes the
                // container itself and all of its descendants.
                contentContainer =
                    doc.getElementsByClass("article__main-content").firstOrNull()?.allElements
            }

            // Select only the desired tags from the content container
            contentContainer?.filter { ele ->
                ele.`is`("p") || ele.`is`("h1") || ele.`is`("h2") || ele.`is`("h3") ||
                        ele.`is`("h4") || ele.`is`("h5") || ele.`is`("h6") || ele.`is`("li")
            }?.forEach { element ->
                selectedElements.add(element.text())
            }

            // Nested matches give repeated text, for example li containing p with text Hi yields
            // Hi twice. distinct keeps the first one and preserves document order.
            selectedElements.filter { it.isNotEmpty() }.distinct()
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse failure gives an empty list. createAndReadArticle still passes that list to
            // requestRead.
            emptyList()
        }
    }

    /**
     * Splits text into pieces of n characters, for example abcdefg with n 3 gives abc, def, g. n
     * must be above zero, because i advances by n.
     */
    fun usingSubstringMethod(text: String, n: Int): List<String> {
        val chunks = ArrayList<String>()
        var i = 0
        while (i < text.length) {
            // Clamps the end index so the last, shorter piece stays in bounds.
            val endIndex = (i + n).coerceAtMost(text.length)
            val chunk = text.substring(i, endIndex)
            chunks.add(chunk)
            i += n
        }
        return chunks
    }

    fun stopPodcastForArticlePlay(context: Context){
        // The flag is cleared before the podcast service is stopped.
        MediaPlayerService.minimizePlayerEnabled = false
        context.stopService(Intent(context, MediaPlayerService::class.java))
    }

    fun requestFocus(){
        // Changes the stored builder back to AUDIOFOCUS_GAIN and re-requests focus with the
        // listener from the last read.
        mAudioFocusRequestBuilder?.let { audioManager.requestAudioFocus(it.setFocusGain(AudioManager.AUDIOFOCUS_GAIN).build()) }
    }
}
