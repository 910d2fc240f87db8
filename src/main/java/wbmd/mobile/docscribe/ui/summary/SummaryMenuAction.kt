/*
 * Four summary menu actions, with one equality predicate per action and a property that maps each
 * action to an Alert.Summary value.
 */
package wbmd.mobile.docscribe.ui.summary

import wbmd.mobile.docscribe.model.Alert

enum class SummaryMenuAction {
    EDIT,
    CANCEL,
    SAVE,
    CLOSE;

    fun isCancel(): Boolean {
        return this == CANCEL
    }

    fun isSave(): Boolean {
        return this == SAVE
    }

    fun isEdit(): Boolean {
        return this == EDIT
    }

    fun isClose(): Boolean {
        return this == CLOSE
    }

    /**
     * This when has no else branch, so any new action fails to compile until it is given an alert
     * here.
     */
    val toSummaryAlert: Alert.Summary
        get() = when(this) {
            EDIT -> Alert.Summary.EDIT_SUMMARY
            CANCEL -> Alert.Summary.CANCEL_EDITING
            SAVE -> Alert.Summary.SAVE_EMPTY
            CLOSE -> Alert.Summary.CANCEL_SAVING
        }
}
