/*
 * Lists the actions a transcript can trigger: copying, deleting, or OPEN_DX.
 */
package wbmd.mobile.docscribe.ui.scribe.home

enum class TranscriptAction {
    COPY,
    DELETE,
    OPEN_DX
}
