/*
 * Reacts to the result of a delete request by reloading the transcript list and posting a delete
 * toast on the home state. A success, or a failure whose error is DataError.Network.Delete,
 * reloads the transcripts and reports SUCCESS. Any other failure reports ERROR without reloading.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.EmptyResponse

/**
 * Helper class for collecting delete transcript results
 */
internal class DeleteTranscriptCollector(
    private val model: HomeViewModel,
    private val summaryId: Int?,
    private val isLastSummary: Boolean
) {
    suspend operator fun invoke(result: DataResult<EmptyResponse, DataError.Network>) {
        withContext(Dispatchers.Main) {
            val resultState = when (result) {
                is DataResult.Failure -> {
                    // A Delete network error is handled like a success: the list is reloaded and
                    // the toast says SUCCESS.
                    if (result.error is DataError.Network.Delete) {
                        model.loadTranscripts()
                        AlertResult.SUCCESS
                    } else {
                        AlertResult.ERROR
                    }
                }

                is DataResult.Success -> {
                    model.loadTranscripts()
                    AlertResult.SUCCESS
                }
            }

            // Deleting a summary that is not the last of its transcript shows DeleteSummary; a
            // null summaryId or the last summary shows DeleteTranscript.
            val alertType = if (summaryId != null && !isLastSummary) {
                Alert.Home.DeleteSummary
            } else {
                Alert.Home.DeleteTranscript
            }

            model._state.update { current ->
                current.copy(
                    alertState = current.alertState.copy(
                        alertType = AlertType.TOAST,
                        alert = alertType,
                        result = resultState
                    )
                )
            }
        }
    }
}
