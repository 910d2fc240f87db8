/*
 * Loudness bands, quietest first, that the recorder derives from RMS volume.
 */
package wbmd.mobile.docscribe.ui.recording.recording.recorder

enum class SpeakingLevel {
    SILENCE,
    LOW,
    MEDIUM,
    LOUD
}
