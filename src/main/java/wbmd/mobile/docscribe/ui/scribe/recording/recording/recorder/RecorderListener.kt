/*
 * Receives NewRecorder's callbacks: a tick each second and a speaking level for each audio chunk.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

interface RecorderListener {
    fun timeUpdate()

    fun voiceVolumeUpdate(value: SpeakingLevel)
}
