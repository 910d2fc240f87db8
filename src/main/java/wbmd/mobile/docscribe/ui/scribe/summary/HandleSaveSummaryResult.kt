/*
 * Handles the result of saving a summary. On success it sends a refresh event and passes the
 * returned summary to the shared success handler, tagged UPDATING. Any failure only sets an error
 * toast keyed Alert.Summary.SaveEmpty.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryResponse

/**
 * This handler runs in the caller's coroutine context and makes no dispatcher switch of its own.
 */
internal suspend fun SummaryViewModel.handleSaveSummaryResult(
    result: DataResult<SummaryResponse, DataError.Network>
) = when (result) {
    is DataResult.Success -> {
        sendRefreshEvent()
        handleSummaryGenerationSuccess(
            result.data,
            SummaryLoadingType.UPDATING
        )
    }
    is DataResult.Failure -> {
        // The failure's error value is not inspected, so every network error maps to the same
        // toast.
        _state.update { state ->
            state.copy(
                alertState = state.alertState.copy(
                    type = AlertType.TOAST,
                    alertKey = Alert.Summary.SaveEmpty,
                    alertResult = AlertResult.ERROR
                )
            )
        }
    }
}
