/*
 * Lists three dialog kinds, each with a check that is true only for itself.
 */
package wbmd.mobile.docscribe.ui.recording.recording

enum class DialogType {
    DeleteDialog,
    SaveDialog,
    ErrorDialog,
    ;

    fun isDelete() = this == DeleteDialog

    fun isSave() = this == SaveDialog

    fun isErrorRecordTooShort() = this == ErrorDialog
}
