/*
 * Lists the two outcomes a finished recording event can carry: save or delete.
 */
package wbmd.mobile.docscribe.ui.recording.recording

enum class RecordAction {
    SAVE,
    DELETE,
}
