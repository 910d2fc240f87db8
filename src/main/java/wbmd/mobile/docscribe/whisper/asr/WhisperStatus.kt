/*
 * Lifecycle states that the recognizer reports to its listener through onUpdateReceived.
 */
package wbmd.mobile.docscribe.whisper.asr

enum class WhisperStatus {
    STARTED,
    STOPPED,
    COMPLETED,
    ERROR
}
