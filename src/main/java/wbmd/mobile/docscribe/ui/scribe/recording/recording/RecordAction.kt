/*
 * Names the two outcomes for a recording: save it or delete it.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

enum class RecordAction {
    SAVE, DELETE
}
