/*
 * Turns a delete result into screen state. Success and a Delete network error both send a refresh
 * event, clear isLoading and return to the root screen, while any other failure raises an error
 * toast.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.EmptyResponse

internal suspend fun SummaryViewModel.deleteSummaryMainHandler(
    response: DataResult<EmptyResponse, DataError.Network>,
) {
    when (response) {
        is DataResult.Failure -> {
            // A Delete error is handled the same way as a successful deletion.
            if (response.error is DataError.Network.Delete) {
                // These are the same three steps as the success branch below, in the same order:
                // refresh event, then loading cleared, then navigation to the root.
                sendRefreshEvent()
                _state.update { it.copy(isLoading = false) }
                navigator.navigateToRoot()
            } else {
                // Any other failure shows an error toast, clears isLoading and leaves the current
                // screen as it is.
                _state.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        alertState = currentState.alertState.copy(
                            type = AlertType.TOAST,
                            alert = Alert.Summary.DELETE_TRANSCRIPT,
                            result = AlertResult.ERROR
                        )
                    )
                }
            }
        }

        is DataResult.Success -> {
            sendRefreshEvent()
            _state.update { it.copy(isLoading = false) }
            navigator.navigateToRoot()
        }
    }
}
