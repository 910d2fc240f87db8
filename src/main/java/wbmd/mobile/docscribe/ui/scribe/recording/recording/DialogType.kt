/*
 * Lists the dialog kinds on the recording screen, each with its own predicate.
 * isErrorRecordTooShort is true exactly for ERROR.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

enum class DialogType {
    DELETE,
    SAVE,
    SILENCE,
    ERROR,
    NEW_TRANSCRIPTION;

    fun isDelete(): Boolean {
        return this == DELETE
    }

    fun isSave(): Boolean {
        return this == SAVE
    }

    fun isErrorRecordTooShort(): Boolean {
        return this == ERROR
    }

    fun isNewTranscript(): Boolean {
        return this == NEW_TRANSCRIPTION
    }

    fun isSilence(): Boolean {
        return this == SILENCE
    }
}
