/*
 * Renders the recording flow from the view model's state, switching among recording, transcribing
 * and error views by session status. Each user action goes back to the view model as an event
 * through remembered lambdas, so child composables keep stable callbacks across recompositions.
 * The error branch picks button labels, colours and actions by whether the error is non-medical.
 * It can also show a delete confirmation dialog on top of the error view.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import android.content.Context
import android.media.AudioManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribeFullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositiveNegativeButtons
import wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs.DeleteDialog
import wbmd.mobile.docscribe.utils.SetStatusBarColor

@Composable
fun RecordingPage(viewModel: RecordingViewModel) {
    val uiState: State<RecordingState> = viewModel.state.collectAsState()
    val context = LocalContext.current
    // The cast is soft: if the context is not a ComponentActivity, activity is null and the
    // keep-screen-on flag is simply left as it is.
    val activity = context as? ComponentActivity
    val manager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // Remembered per activity and view model, so ScribeFullScreenPage gets the same lambda
    // instance until either of them changes. The Boolean is forwarded unchanged inside
    // OnPageLoaded.
    val onPageLoaded: (Boolean) -> Unit = remember(activity, viewModel) {
        { isReview ->
            // Let the screen turn off again once the page has loaded
            activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            viewModel.processEvents(ViewEvent.OnPageLoaded(isReview))
        }
    }

    ScribeFullScreenPage(
        onPageLoaded,
        remember { { _: Int -> } }
    ) {
        // A session status without a branch here draws no content inside the page.
        when (uiState.value.sessionStatus) {
            SessionState.RECORDING -> {
                RecordingView(uiState.value, manager, remember(viewModel) {
                    { viewModel.processEvents(it) }
                })
                SetStatusBarColor(applyTheme = false)
            }

            SessionState.TRANSCRIBING -> {
                SetStatusBarColor(applyTheme = false)
                TranscribeView(uiState.value, remember(viewModel) {
                    { viewModel.processEvents(it) }
                })
            }

            SessionState.ERROR -> {
                // The delete dialog appears only in the error state, and only when the dialog flag
                // is set and the dialog type is delete. It is drawn alongside the error view, not
                // instead of it.
                if (uiState.value.isDialogVisible) {
                    if (uiState.value.dialogType.isDelete()) {
                        DeleteDialog(
                            remember(viewModel) {
                                { isDeleteConfirmed ->
                                    when (isDeleteConfirmed) {
                                        true -> viewModel.processEvents(
                                            RecordingEvent.OnRecordAction(
                                                RecordAction.DELETE
                                            )
                                        )

                                        false -> viewModel.processEvents(
                                            RecordingEvent.OnShowDialog(
                                                DialogType.DELETE, false
                                            )
                                        )
                                    }
                                }
                            })
                    }
                }
                SetStatusBarColor(applyTheme = false)
                // Non-medical errors get no positive text and a primary-coloured back-to-home
                // negative button. Any other error gets retry plus a delete button in the error
                // colour.
                val (positiveButtonText, negativeButtonText, negativeButtonColor) = if (uiState.value.error.isNonMedical()) {
                    Triple(
                        null,
                        stringResource(R.string.docs_back_to_home),
                        Theme.colors.primary
                    )
                } else {
                    Triple(
                        stringResource(R.string.docs_retry),
                        stringResource(R.string.docs_del_rec),
                        Theme.colors.error
                    )
                }
                ErrorView(
                    error = uiState.value.error,
                    actionable = {
                        val onRetry = remember(viewModel) {
                            {
                                viewModel.processEvents(
                                    RecordingEvent.OnRetrySave
                                )
                            }
                        }
                        val onNegativeBtnClick = remember(viewModel, uiState) {
                            {
                                val event = if (uiState.value.error.isNonMedical()) {
                                    RecordingEvent.OnGoToHome
                                } else {
                                    RecordingEvent.OnShowDialog(DialogType.DELETE, true)
                                }
                                viewModel.processEvents(event)
                            }
                        }
                        PositiveNegativeButtons(
                            positiveTxt = positiveButtonText,
                            positiveAction = onRetry,
                            negativeTxt = negativeButtonText,
                            negativeActionColor = negativeButtonColor,
                            negativeAction = onNegativeBtnClick
                        )
                    }
                )
            }
        }
    }
}

/**
 * The preview applies the theme only and draws no content.
 */
@Composable
@PhonePreview
private fun RecordingScreenUIPreview() {
    ScribeTheme {}
}
