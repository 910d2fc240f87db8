/*
 * Turns the result of a summary request into a clipboard copy and a toast on the home screen
 * state. On success it asks HomeViewModel for the text that matches summaryId and copies it. On
 * either outcome it clears isLoading and isCopying and sets a TOAST alert for CopyTranscript,
 * marked SUCCESS or ERROR.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.extensions.copyToClipboard
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryResponse

/**
 * Helper class for collecting copy operation results
 */
internal class CopyPatientVisitCollector(
    private val model: HomeViewModel,
    private val summaryId: Int?,
    private val context: Context
) {
    suspend operator fun invoke(result: DataResult<SummaryResponse, DataError.Network>) {
        // Runs the clipboard copy and the state update on the main dispatcher.
        withContext(Dispatchers.Main) {
            val resultState = when (result) {
                is DataResult.Failure -> AlertResult.ERROR
                is DataResult.Success -> {
                    val textToCopy = model.getSummaryText(result, summaryId)
                    // If no text is returned, nothing is copied, but the toast still reports
                    // SUCCESS.
                    textToCopy?.let { it.copyToClipboard(context) }
                    AlertResult.SUCCESS
                }
            }

            // Clears the copy progress flags and shows the copy toast
            model._state.update { current ->
                current.copy(
                    isLoading = false,
                    isCopying = false,
                    alertState = current.alertState.copy(
                        alertType = AlertType.TOAST,
                        alert = Alert.Home.CopyTranscript,
                        result = resultState
                    )
                )
            }
        }
    }
}
