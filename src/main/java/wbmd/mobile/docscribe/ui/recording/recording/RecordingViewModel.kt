package wbmd.mobile.docscribe.ui.recording.recording

/**
 * No else branch, so a new RecordAction won't compile until mapped here.
 */
val RecordAction.toDialogType: DialogType
    get() = when(this) {
        RecordAction.SAVE -> DialogType.SaveDialog
        RecordAction.DELETE ->  DialogType.DeleteDialog
    }
