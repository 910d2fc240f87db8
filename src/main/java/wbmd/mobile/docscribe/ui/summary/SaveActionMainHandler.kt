/*
 * Applies the result of a save. Success sends a refresh event and hands the saved summary on as an
 * UPDATING result, while failure posts an error toast.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.saveActionMainHandler(
    response: DataResult<SummaryResponse, DataError.Network>,
) {
    when (response) {
        is DataResult.Failure -> {
            // Only alertState changes here; isLoading and the rest of the state stay as they were.
            _state.update { currentState ->
                currentState.copy(
                    alertState = currentState.alertState.copy(
                        type = AlertType.TOAST,
                        alert = Alert.Summary.SAVE_EMPTY,
                        result = AlertResult.ERROR
                    )
                )
            }
        }

        is DataResult.Success -> {
            // The refresh goes out before the summary is handled, the same order used by
            // generation.
            sendRefreshEvent()
            handleSummaryGenerationSuccess(response.data, SummaryLoadingType.UPDATING)
        }
    }
}
