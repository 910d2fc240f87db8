/*
 * Picks the home screen's toast or dialog from the current alert state and turns the user's
 * choices in each dialog into Events sent to onEvent. HomeAlerts passes the alert state to
 * AlertSwitcher. ShowDialog chooses a dialog by alert and reads the selected transcript, summary
 * template and selected summary id from HomeState. Dialog callbacks often send OnShowDialog with
 * AlertType.NONE for their own alert, and the generate path sends that before OnGenerateSummary.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.runtime.Composable
import org.koin.compose.koinInject
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.toAlertType
import wbmd.mobile.docscribe.model.isSummarized
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.scribe.home.Event
import wbmd.mobile.docscribe.ui.scribe.home.GenerateSummaryDialogListener
import wbmd.mobile.docscribe.ui.scribe.home.HomeState

/**
 * Passes two lambdas to AlertSwitcher; which one runs, toast or dialog, is decided there from
 * state.alertState.
 */
@Composable
fun HomeAlerts(
    state: HomeState,
    onEvent: (Event) -> Unit,
) {
    AlertSwitcher(
        alertState = state.alertState,
        showToast = {
            ShowHomeToast(state, onEvent)
        },
        showDialog = {
            ShowDialog(state, onEvent)
        },
    )
}

@Composable
fun ShowHomeToast(
    state: HomeState,
    onEvent: (Event) -> Unit,
) {
    ShowToast(state.alertState) {
        // Sends the same event as declining the recording consent dialog: NewTranscript with
        // AlertType.NONE.
        onEvent(
            Event.OnShowDialog(Alert.Home.NewTranscript, AlertType.NONE),
        )
    }
}

@Composable
fun ShowDialog(
    state: HomeState,
    onEvent: (Event) -> Unit,
) {
    // Resolved from Koin on each composition; only the expired-summary and delete branches use it,
    // for the expiry duration.
    val manager = koinInject<ScribeRemoteConfigManager>()
    when (val alert = state.alertState.alert) {
        Alert.Home.NewTranscript -> StartRecordingConsentDialog(
            state.isTestVisit,
        ) {
            // Consent starts recording; declining sends NewTranscript with AlertType.NONE instead.
            when (it) {
                true -> onEvent(Event.OnStartRecording)
                false -> onEvent(Event.OnShowDialog(Alert.Home.NewTranscript, AlertType.NONE))
            }
        }

        Alert.Home.GenerateSummary -> GenerateSummaryDialog(
            transcript = state.selectedTranscript,
            summaryTemplate = state.summaryTemplate,
            listener = object : GenerateSummaryDialogListener {
                override fun onGenerateSummary(patientVisit: Transcript) {
                    // The NONE event for this alert goes out before the generate event, so
                    // handlers see the dialog-hiding request first.
                    onEvent(Event.OnShowDialog(Alert.Home.GenerateSummary, AlertType.NONE))
                    onEvent(Event.OnGenerateSummary(patientVisit))
                }

                // Sends no delete event: it switches the alert to DeleteTranscript as a DIALOG.
                // The else branch then shows the confirmation for state.selectedTranscript.
                override fun onDeleteTranscript(patientVisit: Transcript) {
                    onEvent(
                        Event.OnShowDialog(
                            Alert.Home.DeleteTranscript,
                            AlertType.DIALOG,
                        ),
                    )
                }

                override fun onTemplateSelection(template: SummaryTemplate) {
                    onEvent(Event.OnChooseTemplate(template))
                }

                override fun onDismiss() {
                    onEvent(Event.OnShowDialog(Alert.Home.GenerateSummary, AlertType.NONE))
                }
            },
        )

        Alert.Home.ExpiredSummary -> {
            // Falls back to the expired-summary alert when the transcript has no mappable status
            val alertType = state.selectedTranscript?.summaryStatusId?.let {
                it.toAlertType
            } ?: Alert.Home.ExpiredSummary
            // Treated as not summarized when no transcript is selected or its status id is null.
            val isTranscriptSummarized =
                state.selectedTranscript?.summaryStatusId?.let { it.isSummarized }
                    ?: false
            ExpiredTranscriptDialog(
                alert = alertType,
                isGeneratedSummary = isTranscriptSummarized,
                expiredSummary = manager.getExpiryDuration(),
            ) {
                onEvent(Event.OnShowDialog(Alert.Home.ExpiredSummary, AlertType.NONE))
            }
        }

        else -> {
            // Catches DeleteTranscript and any other alert. If no transcript is selected, nothing
            // is drawn.
            state.selectedTranscript?.let {
                DeleteVisitDialog(
                    transcript = it,
                    expiredSummary = manager.getExpiryDuration(),
                ) { delete ->
                    when (delete) {
                        // Only an explicit true deletes. False and null both send DeleteTranscript
                        // with AlertType.NONE.
                        true -> onEvent(Event.OnDelete(transcript = it, summaryId = state.selectedSummaryId))
                        false, null -> onEvent(
                            Event.OnShowDialog(
                                Alert.Home.DeleteTranscript,
                                AlertType.NONE,
                            ),
                        )
                    }
                }
            }
        }
    }
}

@Composable
@PhonePreview
private fun VisitDialogsPreview() {
    ScribeTheme {
        ShowDialog(state = HomeState(), onEvent = {})
    }
}
