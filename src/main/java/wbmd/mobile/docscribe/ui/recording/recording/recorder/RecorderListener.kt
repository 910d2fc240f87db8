package wbmd.mobile.docscribe.ui.recording.recording.recorder

/**
 * Listener for recorder changes
 */
interface RecorderListener {
    /**
     * Time update
     */
    fun timeUpdate()

    /**
     * Called from the recording coroutine after each read, not on the main thread.
     */
    fun voiceVolumeUpdate(value: SpeakingLevel)
}
