/*
 * Abstracts tone playback: start a tone for a duration, stop it, release resources.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

interface IToneGenerator {

    fun startTone(toneType: Int, durationMs: Int)
    fun stopTone()
    fun release()
}
