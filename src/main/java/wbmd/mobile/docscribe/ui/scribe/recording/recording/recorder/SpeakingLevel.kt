/*
 * Defines four loudness bands, from quietest to loudest, that NewRecorder derives from the
 * smoothed 0–100 volume.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

enum class SpeakingLevel {
    SILENCE,
    LOW,
    MEDIUM,
    LOUD,
}
