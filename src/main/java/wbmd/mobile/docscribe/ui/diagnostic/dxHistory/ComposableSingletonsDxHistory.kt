/*
 * Stores one composable that renders DxHistoryView from a history state with a single item and an
 * event handler that does nothing.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem

object ComposableSingletonsDxHistory {
    @JvmField
    val lambda_403741197: @Composable () -> Unit = {
        // Preview state with a single history entry; all other fields keep their defaults
        val state = DxHistoryState(
            historyItems = listOf(
                DiagnosisHistoricItem(
                    diagnosisId = 1,
                    diagnosis = "Sample Diagnosis",
                    createdAt = "2023-10-01T12:00:00Z",
                    updatedAt = "2023-10-15T12:00:00Z"
                )
            )
        )
        DxHistoryView(
            historyState = state,
            onEvent = {},
        )
    }
}
