/*
 * Applies the result of a summary regeneration to the view model's state on the main dispatcher.
 * The loading flag on the primary button is cleared first, whatever the outcome. A failure then
 * records the error and a toast alert. A success sends a refresh event and closes the screen.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.handleRegenerateResult(
    response: DataResult<SummaryResponse, DataError.Network>,
) {
    withContext(Dispatchers.Main) {
        _state.update {
            it.copy(
                isPrimaryButtonLoading = false,
            )
        }

        when (response) {
            is DataResult.Failure -> {

                analyticsDelegate?.send(AnalyticsEvent.TEMPLATE_REGENERATION_FAILED)
                // The copy keeps every other field of the saved state, including the rest of the
                // alert state, and replaces only the fields listed here.
                _state.update { savedState ->
                    savedState.copy(
                        isLoading = false,
                        status = SummaryStatus.FAILED,
                        error = response.error,
                        alertState = savedState.alertState.copy(
                            type = AlertType.TOAST,
                            alert = Alert.Summary.TemplateChange,
                            result = AlertResult.ERROR
                        )
                    )
                }
            }

            is DataResult.Success -> {
                // On success, the analytics event, the refresh and the close run in this order,
                // and no state field is changed here.
                analyticsDelegate?.send(AnalyticsEvent.TEMPLATE_REGENERATION_SUCCESS)
                sendRefreshEvent()
                onCloseAction()
            }
        }
    }
}
