/*
 * Shows the screen for a recording session and picks its content from the session status held in
 * the view model's state: a recording view, a transcribing view, or an error view with its buttons
 * and an optional delete confirmation dialog. Every user action goes back to the view model as an
 * event through processEvents. Statuses other than these three render nothing.
 */
package wbmd.mobile.docscribe.ui.recording.recording

import android.content.Context
import android.media.AudioManager
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.FullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.error.ErrorView
import wbmd.mobile.docscribe.ui.error.PositiveNegativeButtons
import wbmd.mobile.docscribe.ui.recording.recording.dialogs.DeleteDialog
import wbmd.mobile.docscribe.utils.PhonePreview
import wbmd.mobile.docscribe.utils.SetStatusBarColor

@Composable
fun RecordingPage(viewModel: RecordingViewModel) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // The cast gives null when the context is not a ComponentActivity, and the window flag change
    // on page load is then skipped.
    val activity = context as? ComponentActivity
    // Only the recording view uses this audio manager.
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // Page load clears the keep-screen-on window flag first, then sends OnPageLoaded with the
    // firstLoad value.
    FullScreenPage(
        pageLoad = { firstLoad ->
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            viewModel.processEvents(ViewEvent.OnPageLoaded(firstLoad))
        },
        action = {

        },
        content = {
            when (state.sessionStatus) {
                SessionState.RECORDING -> {
                    RecordingView(
                        state = state,
                        audioManager = audioManager,
                        onEvent = viewModel::processEvents
                    )
                    SetStatusBarColor(color = false)
                }

                SessionState.TRANSCRIBING -> {
                    SetStatusBarColor(color = false)
                    TranscribeView(
                        state = state,
                        onEvent = viewModel::processEvents
                    )
                }

                SessionState.ERROR -> {
                    // The dialog is drawn together with the error view, not instead of it. It
                    // shows only when a dialog is visible and its type is delete.
                    if (state.isDialogVisible() && state.dialogType.isDelete()) {
                        DeleteDialog {
                            // Confirming sends the DELETE record action. Dismissing sends
                            // OnShowDialog(DeleteDialog, false) so the dialog is hidden again.
                            when {
                                it -> {
                                    viewModel.processEvents(RecordingEvent.OnRecordAction(
                                        RecordAction.DELETE))
                                }
                                !it -> {
                                    viewModel.processEvents(RecordingEvent.OnShowDialog(
                                        DialogType.DeleteDialog, false))
                                }
                            }
                        }
                    }

                    SetStatusBarColor(color = false)
                    // For a non-medical error, the positive text is null and the negative button
                    // reads back to home in the primary colour. Any other error gets retry plus
                    // delete recording in the error colour.
                    val (retryTxt, negativeTxt, negativeColor) = if (state.error.isNonMedical()) {
                        Triple(null,
                            stringResource(id = R.string.docs_back_to_home), Theme.colors.primary)
                    } else Triple(stringResource(id = R.string.docs_retry),
                        stringResource(id = R.string.docs_del_rec), Theme.colors.error)
                    ErrorView(throwable = state.error) {
                        PositiveNegativeButtons(
                            positiveText = retryTxt,
                            onPositive = {
                                viewModel.processEvents(RecordingEvent.OnRetrySave)
                            },
                            negativeText = negativeTxt,
                            tint = negativeColor,
                            onNegativeClick = {
                                viewModel.processEvents(
                                    if (state.error.isNonMedical()) {
                                        RecordingEvent.OnGoToHome
                                    } else RecordingEvent.OnShowDialog(DialogType.DeleteDialog, true)
                                )
                            }
                        )
                    }
                }

                else -> {}
            }

        }
    )
}

@PhonePreview
@Composable
private fun RecordingScreenUIPreview() {
    ScribeTheme {

    }
}
