package wbmd.mobile.docscribe.ui.scribe.recording.recording

/**
 * There is no else branch, so adding a RecordAction constant requires a mapping here.
 */
val RecordAction.toDialogType: DialogType
    get() {
        return when (this) {
            RecordAction.SAVE -> DialogType.SAVE
            RecordAction.DELETE -> DialogType.DELETE
        }
    }
