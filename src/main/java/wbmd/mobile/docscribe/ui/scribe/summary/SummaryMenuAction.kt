/*
 * Lists the summary menu actions with one is-check each and maps each action to an Alert.Summary
 * value. The when has no else, so a new constant will not compile until it gets an alert.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import wbmd.mobile.docscribe.model.Alert

enum class SummaryMenuAction {
    EDIT, CANCEL, SAVE, CLOSE;

    fun isCancel() = this == CANCEL
    fun isSave() = this == SAVE
    fun isEdit() = this == EDIT
    fun isClose() = this == CLOSE

    /**
     * Names do not line up one to one: SAVE yields SaveEmpty and CLOSE yields CancelSaving.
     */
    val toSummaryAlert: Alert.Summary
        get() = when (this) {
            EDIT -> Alert.Summary.EditSummary
            CANCEL -> Alert.Summary.CancelEditing
            SAVE -> Alert.Summary.SaveEmpty
            CLOSE -> Alert.Summary.CancelSaving
        }
}
