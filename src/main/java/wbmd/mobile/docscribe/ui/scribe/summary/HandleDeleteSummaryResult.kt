/*
 * Reacts to the outcome of a transcript delete request on the main thread. A success, or a failure
 * whose error is DataError.Network.Delete, sends a refresh event, hides the delete confirmation
 * and returns the navigator to its root. Any other failure keeps the screen open and raises an
 * error toast keyed Alert.Summary.DeleteTranscript.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.EmptyResponse

internal suspend fun SummaryViewModel.handleDeleteSummaryResult(
    result: DataResult<EmptyResponse, DataError.Network>
) =
    withContext(Dispatchers.Main) {
        // withContext(Dispatchers.Main) runs the state updates and navigation on the main thread,
        // whatever dispatcher the caller used.
        when (result) {
            is DataResult.Success -> {
                sendRefreshEvent()
                // The confirmation flag is cleared before navigating, so the dialog state is reset
                // on the way out.
                _state.update { it.copy(showDeleteConfirmation = false) }
                navigator.navigateToRoot()
            }
            is DataResult.Failure -> {
                // Only the Delete subtype takes the success path; every other DataError.Network
                // subtype falls to the toast branch.
                when (result.error) {
                    // A delete error is treated the same as a successful delete
                    is DataError.Network.Delete -> {
                        sendRefreshEvent()
                        _state.update { it.copy(showDeleteConfirmation = false) }
                        navigator.navigateToRoot()
                    }
                    else ->
                        _state.update { state ->
                            state.copy(
                                alertState =
                                    state.alertState.copy(
                                        type = AlertType.TOAST,
                                        alertKey = Alert.Summary.DeleteTranscript,
                                        alertResult = AlertResult.ERROR
                                    )
                            )
                        }
                }
            }
        }
    }
