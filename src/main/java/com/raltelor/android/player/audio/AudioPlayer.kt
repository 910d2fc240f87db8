/*
 * Reads a list of text chunks aloud by having TextToSpeech write each chunk to its own file and
 * then playing those files in order through one MediaPlayer. initialize creates the player and the
 * engine, and the engine's onInit picks a voice and marks the device compatible. requestRead stops
 * any current audio, then stores AudioReadData and queues synthesis of every chunk. Playback
 * begins when the utterance for index 0 finishes, and each onCompletion advances to the next file
 * until none remain. Status, read data and compatibility live in AudioPlayerHelper, and every
 * failure path ends in handlePlaybackError.
 */
package com.raltelor.android.player.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import java.io.File
import java.util.Locale

/**
 * Acts as its own listener for TTS init, utterance progress and MediaPlayer events, so all engine
 * callbacks arrive here; updateMenuItem is told true when an action took effect and false when it
 * was refused or failed.
 */
class AudioPlayer(private val context: Context, private val updateMenuItem: (Boolean) -> Unit) :
    UtteranceProgressListener(),
    TextToSpeech.OnInitListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener {

    companion object {
        const val TAG = "TTS"
        const val DIRECTORY_AUDIO = "Audio_Storage"
        const val EXTENSION_WAV = ".wav"
        /**
         * With the delay below, a file that stays empty is polled for up to 10 × 500 ms = 5 s
         * before playback is abandoned.
         */
        private const val MAX_FILE_CHECK_RETRIES = 10
        private const val FILE_CHECK_DELAY_MS = 500L
        private const val CLEANUP_DELAY_MS = 100L
        var NEWS_ARTICLE_FILENAME = "News_Article_"
    }

    private var textToSpeech: TextToSpeech? = null
    /**
     * Owns every delayed step (empty-file retries, the one-second wait before the second file,
     * deferred requestRead work); stop() clears all of them at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Counts empty-file polls for the file being started; reset on each new file, on success, on
     * error and on stop.
     */
    private var fileCheckRetries = 0
    private var onInit: ((Boolean) -> Unit)? = null

    init {
        AudioPlayerHelper.clearCache(context)
    }

    /**
     * When the helper already reports initialised, no engines are created and the callback
     * receives false, the same value used for a failed init.
     */
    fun initialize(onInit: ((Boolean) -> Unit)?) {
        if (AudioPlayerHelper.status.isInitialised()) {
            AudioPlayerHelper.updateStatus(AudioStatus.Initialised)
            onInit?.invoke(false)
            return
        }

        this.onInit = onInit
        AudioPlayerHelper.updateStatus(AudioStatus.Initialising)
        // The MediaPlayer exists before the engine is created, so onInit, which calls
        // readNextFile, can reach it.
        initMediaPlayer()
        initTextToSpeech()
    }

    override fun onInit(status: Int) {
        // Set first and then overwritten with Error in the failure branch.
        AudioPlayerHelper.updateStatus(AudioStatus.Initialised)
        if (textToSpeech != null && status == TextToSpeech.SUCCESS) {
            val features: MutableSet<String> = HashSet()
            features.add("female")

            // Takes the first installed voice whose language code contains "en" and works offline;
            // if none matches, a fallback voice is built by hand.
            val selectedVoice = textToSpeech
                ?.voices
                ?.firstOrNull { voice ->
                    val language = voice.locale.language
                    language.contains("en") && !voice.isNetworkConnectionRequired
                } ?: Voice(
                "en-US-Standard-A",
                Locale("en", "US"),
                400,
                200,
                false,
                features
            )

            textToSpeech?.voice = selectedVoice
            textToSpeech?.setPitch(1.0f)
            textToSpeech?.setSpeechRate(0.9f)

            AudioPlayerHelper.setCompatible(true)
            // Returns at once when no read is pending; otherwise starts a read stored before init
            // finished.
            readNextFile()
            onInit?.invoke(true)
        } else {
            AudioPlayerHelper.updateStatus(AudioStatus.Error)
            AudioPlayerHelper.setCompatible(false)
            updateMenuItem(true)
            onInit?.invoke(false)
        }
    }

    override fun onStart(utteranceId: String) {
        Log.d(TAG, "TTS started for utterance: $utteranceId")
    }

    /**
     * Posted to the main looper so helper state is read on the same thread as playback. Only the
     * first finished utterance, while fileIndex is still 0, starts playback; later files are
     * picked up by onCompletion instead.
     */
    override fun onDone(utteranceId: String) {
        handler.post {
            // Check if this is still the current utterance
            if (AudioPlayerHelper.audioReadData != null &&
                AudioPlayerHelper.isCurrentUtterance(utteranceId)
            ) {

                // Start playback from the first file
                if (AudioPlayerHelper.audioReadData?.fileIndex == 0) {
                    Log.d(TAG, "First file synthesized, starting playback")
                    readNextFile()
                }
            } else {
                Log.d(TAG, "Utterance done but not current: $utteranceId")
            }
        }
    }

    /**
     * A failure in any chunk's synthesis puts the whole read into the error state.
     */
    override fun onError(utteranceId: String) {
        Log.e(TAG, "TTS error for utterance: $utteranceId")
        handlePlaybackError()
    }

    private fun initTextToSpeech() {
        // The engine package is named explicitly rather than left to the system default.
        textToSpeech = TextToSpeech(context, this, "com.google.android.tts")
        textToSpeech?.setOnUtteranceProgressListener(this)
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnErrorListener(this)
    }

    /**
     * Because stop() clears every pending handler callback, a second request within
     * CLEANUP_DELAY_MS cancels the first request's deferred work before it runs.
     */
    @Synchronized
    fun requestRead(contentId: String, contentText: List<String>) {
        Log.d(TAG, "requestRead called for contentId: $contentId")

        if (!AudioPlayerHelper.isCompatible()) {
            Log.w(TAG, "Device is not compatible for audio playback")
            updateMenuItem(false)
            return
        }

        // Check if already reading this content
        if (AudioPlayerHelper.isCurrentContent(contentId)) {
            Log.d(TAG, "Already reading this content, ignoring request")
            updateMenuItem(false)
            return
        }


        // Stop any currently playing audio
        stop()

        handler.postDelayed({
            Log.d(TAG, "Starting synthesis for new content: $contentId")
            AudioPlayerHelper.updateStatus(AudioStatus.Preparing)
            // Stored before synthesis is queued, so onDone can match the utterance ids it
            // produces.
            AudioPlayerHelper.audioReadData = AudioReadData(contentId, contentText)
            generateAudioFiles(contentId, contentText)
            updateMenuItem(true)
        }, CLEANUP_DELAY_MS)
    }

    /**
     * Each chunk i gets utterance id "contentId_i" and the file for index i; for contentId "a1"
     * with three chunks, that gives a1_0, a1_1 and a1_2. synthesizeToFile only queues work, so
     * files appear later. The early return leaves the status at Preparing.
     */
    private fun generateAudioFiles(contentId: String, contentText: List<String>) {
        if (textToSpeech == null || TextUtils.isEmpty(contentId) || contentText.isEmpty()) {
            Log.e(TAG, "Cannot generate audio files: TTS not initialized or empty content")
            return
        }

        // Recorded before synthesis so the read data can tell when every file has been played.
        AudioPlayerHelper.setFileCount(contentText.size)

        contentText.forEachIndexed { index, text ->
            val utteranceId = getUtteranceId(contentId, index)
            val audioFile: File = AudioPlayerHelper.getAudioFile(context, index)

            Log.d(TAG, "Synthesizing file $index:")
            Log.d(TAG, "  Text length: ${text.length} chars")
            Log.d(TAG, "  Output file: ${audioFile.absolutePath}")

            textToSpeech?.synthesizeToFile(text, null, audioFile, utteranceId)
        }
    }

    private fun getUtteranceId(contentId: String, fileIndex: Int): String {
        return "${contentId}_$fileIndex"
    }

    /**
     * Driven by onInit, by the first onDone and by each onCompletion.
     */
    private fun readNextFile() {
        if (AudioPlayerHelper.audioReadData == null) {
            Log.w(TAG, "readNextFile called but no audio data available")
            return
        }

        // Update progress before playing next file
        AudioPlayerOmnitureHelper.calculateAndTrackArticleProgress()

        if (AudioPlayerHelper.audioReadData?.hasMoreFiles() == true) {
            // fileIndex was already advanced past the first file, so 1 means the first file just
            // finished; the second file starts one second later, and every later file starts at
            // once.
            if (AudioPlayerHelper.audioReadData?.fileIndex == 1) {
                handler.postDelayed({ continuePlayback() }, 1000)
            } else {
                continuePlayback()
            }
        } else {
            // The index is reset and the player returned to idle, but audioReadData is kept.
            Log.d(TAG, "All audio files played, resetting player")
            AudioPlayerTalsanoHelper.displaySurvey()
            AudioPlayerHelper.updateStatus(AudioStatus.Initialised)
            AudioPlayerOmnitureHelper.audioPlayerEvent = null
            AudioPlayerHelper.resetFileIndex()
            mediaPlayer?.reset()
        }
        // Sent in both branches; only the early return above skips it.
        updateMenuItem(true)
    }

    /**
     * The index is advanced right after playAudio is called, before preparation completes, so
     * while a file plays fileIndex already names the next one. Retries inside playAudio reuse the
     * captured index, so the advance does not disturb them.
     */
    private fun continuePlayback() {
        AudioPlayerHelper.updateStatus(AudioStatus.Play)
        fileCheckRetries = 0
        val fileIndex = AudioPlayerHelper.audioReadData?.fileIndex ?: 0
        playAudio(fileIndex)
        AudioPlayerHelper.audioReadData?.incrementFileIndex()
    }

    private fun playAudio(fileIndex: Int) {
        try {
            // setDataSource is only valid on an idle player, so the previous file's state is
            // cleared first.
            mediaPlayer?.reset()

            val audioFile = AudioPlayerHelper.getAudioFile(context, fileIndex)

            // Check if file exists and has content
            if (!audioFile.exists()) {
                Log.e(TAG, "Audio file does not exist: ${audioFile.absolutePath}")
                handlePlaybackError()
                return
            }

            // A zero-length file usually means synthesis has not written it yet, so it is polled
            // again instead of failing.
            val fileSize = audioFile.length()
            if (fileSize == 0L) {
                Log.w(TAG, "File is empty (TTS may still be writing): ${audioFile.absolutePath}")

                // Retry after a short delay if file is empty
                if (fileCheckRetries < MAX_FILE_CHECK_RETRIES) {
                    fileCheckRetries++
                    Log.d(
                        TAG,
                        "Retrying file check (attempt $fileCheckRetries/$MAX_FILE_CHECK_RETRIES)"
                    )
                    handler.postDelayed({ playAudio(fileIndex) }, FILE_CHECK_DELAY_MS)
                    return
                } else {
                    Log.e(TAG, "File still empty after $MAX_FILE_CHECK_RETRIES retries")
                    fileCheckRetries = 0
                    handlePlaybackError()
                    return
                }
            }

            // File is ready, reset retry counter
            fileCheckRetries = 0

            Log.d(TAG, "Playing audio file $fileIndex: ${audioFile.absolutePath} (${audioFile.length()} bytes)")

            // Preparation runs asynchronously; onPrepared starts the audio, and onCompletion
            // chains to the next file.
            mediaPlayer?.setDataSource(audioFile.absolutePath)
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.prepareAsync()

        } catch (e: Exception) {
            Log.e(TAG, "Exception in playAudio for file $fileIndex: ${e.message}", e)
            handlePlaybackError()
        }
    }

    /**
     * Resumes after pause; a start in an invalid player state surfaces as IllegalStateException
     * and is treated as a playback error.
     */
    fun play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer?.start()
                AudioPlayerManager.requestFocus()
                AudioPlayerHelper.updateStatus(AudioStatus.Play)
                updateMenuItem(true)
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Cannot start playback: ${e.message}", e)
                handlePlaybackError()
            }
        } else {
            Log.w(TAG, "Cannot play: MediaPlayer is null")
            updateMenuItem(false)
        }
    }

    /**
     * Only a playing player can be paused; every other case reports false to the menu.
     */
    fun pause() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.pause()
                    AudioPlayerHelper.updateStatus(AudioStatus.Pause)
                    updateMenuItem(true)
                } else {
                    Log.w(TAG, "Cannot pause: MediaPlayer is not playing")
                    updateMenuItem(false)
                }
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Error pausing playback: ${e.message}", e)
                updateMenuItem(false)
            }
        } else {
            updateMenuItem(false)
        }
    }

    /**
     * Cancels queued synthesis and pending handler steps before the player is touched, so no retry
     * or deferred start fires afterwards. Failures are logged and swallowed, so callers such as
     * requestRead always continue.
     */
    fun stop() {
        try {
            Log.d(TAG, "Stopping audio player")

            // Remove any pending callbacks
            handler.removeCallbacksAndMessages(null)

            // Stop TTS
            textToSpeech?.stop()

            // Stop MediaPlayer
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.reset()

            // Reset state
            AudioPlayerHelper.updateStatus(AudioStatus.Inactive)
            AudioPlayerHelper.audioReadData = null
            AudioPlayerOmnitureHelper.audioPlayerEvent = null
            fileCheckRetries = 0

            Log.d(TAG, "Audio player stopped successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during stop: ${e.message}", e)
        }
    }

    /**
     * stop() must run while both engines still exist; afterwards they are null, so the null-safe
     * calls elsewhere become no-ops and play() reports false.
     */
    fun onDestroy() {
        Log.d(TAG, "onDestroy called")

        handler.removeCallbacksAndMessages(null)

        stop()
        AudioPlayerHelper.clearCache(context)

        textToSpeech?.shutdown()
        textToSpeech = null

        mediaPlayer?.release()
        mediaPlayer = null

        Log.d(TAG, "AudioPlayer destroyed and resources released")
    }

    /**
     * The same gain is applied to the left and right channels; MediaPlayer expects values from 0.0
     * to 1.0.
     */
    fun changePlayerVolume(volume: Float) {
        try {
            mediaPlayer?.setVolume(volume, volume)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Error setting volume: ${e.message}", e)
        }
    }

    /**
     * Each finished file moves the read on, which makes playback a chain of one file per
     * completion.
     */
    override fun onCompletion(mp: MediaPlayer) {
        Log.d(TAG, "Audio file playback completed")
        readNextFile()
    }

    override fun onPrepared(mp: MediaPlayer) {
        try {
            Log.d(TAG, "MediaPlayer prepared, starting playback")
            mp.start()
            AudioPlayerHelper.updateStatus(AudioStatus.Play)
            AudioPlayerManager.requestFocus()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Error starting playback in onPrepared: ${e.message}", e)
            handlePlaybackError()
        }
    }

    /**
     * The codes are mapped to names only for the log line.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        val whatText = when (what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> "MEDIA_ERROR_UNKNOWN"
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "MEDIA_ERROR_SERVER_DIED"
            else -> "Unknown error code: $what"
        }

        val extraText = when (extra) {
            -1004 -> "MEDIA_ERROR_IO"
            -1007 -> "MEDIA_ERROR_MALFORMED"
            -1010 -> "MEDIA_ERROR_UNSUPPORTED"
            -110 -> "MEDIA_ERROR_TIMED_OUT"
            else -> "Unknown extra code: $extra"
        }

        Log.e(TAG, "MediaPlayer error - What: $whatText, Extra: $extraText")

        handlePlaybackError()
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion and advance to the next file.
        return true // We handled the error
    }

    /**
     * The toast is posted to the main looper because this can be reached from engine callbacks.
     * Only status, menu and retry count change; the player and read data stay as they are until
     * the next stop.
     */
    private fun handlePlaybackError() {
        handler.post {
            Toast.makeText(context, "Error playing audio file", Toast.LENGTH_SHORT).show()
        }
        AudioPlayerHelper.updateStatus(AudioStatus.Error)
        updateMenuItem(false)
        fileCheckRetries = 0
    }
}
