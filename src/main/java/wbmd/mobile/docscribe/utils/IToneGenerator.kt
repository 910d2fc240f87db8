package wbmd.mobile.docscribe.utils

/**
 * Simple interface for a tone generator.
 */
interface IToneGenerator {
    /**
     * Starts playing a tone of [toneType] for [durationMs] milliseconds.
     */
    fun startTone(toneType: Int, durationMs: Int)

    /**
     * Stops the currently playing tone.
     */
    fun stopTone()

    /**
     * Releases tone generator resources.
     */
    fun release()
}
