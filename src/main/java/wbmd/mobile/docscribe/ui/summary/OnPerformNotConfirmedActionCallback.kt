/*
 * Maps a menu action to the alert that asks the user to confirm it, and passes both to
 * onValidateMenuActionPerform on the view model.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlin.Unit
import wbmd.mobile.docscribe.model.Alert

/**
 * As a function object it captures the action and view model once, so it can be passed anywhere a
 * () -> Unit is expected.
 */
internal class OnPerformNotConfirmedActionCallback(
    private val action: SummaryMenuAction,
    private val viewModel: SummaryViewModel
) : () -> Unit {
    override fun invoke() {
        // Only CANCEL, SAVE, EDIT and CLOSE raise an alert. Every other action falls to the empty
        // else branch and does nothing.
        when (action) {
            SummaryMenuAction.CANCEL -> viewModel.onValidateMenuActionPerform(
                Alert.Summary.CANCEL_EDITING,
                action
            )

            SummaryMenuAction.SAVE -> viewModel.onValidateMenuActionPerform(
                Alert.Summary.SAVE_EMPTY,
                action
            )

            SummaryMenuAction.EDIT -> viewModel.onValidateMenuActionPerform(
                Alert.Summary.EDIT_SUMMARY,
                action
            )

            SummaryMenuAction.CLOSE -> viewModel.onValidateMenuActionPerform(
                Alert.Summary.CANCEL_SAVING,
                action
            )

            else -> {}
        }
    }
}
