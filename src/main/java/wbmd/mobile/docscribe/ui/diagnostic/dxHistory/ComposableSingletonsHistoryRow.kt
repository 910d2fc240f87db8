/*
 * Stores one composable that stacks three HistoryRow items in a top-aligned, start-aligned Column.
 * Each row gets no-op select and bookmark callbacks. The rows differ in diagnosis text length and
 * in their timestamps, and one has no update time.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem

object ComposableSingletonsHistoryRow {
    @JvmField
    val lambda_740431220: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Here updatedAt is exactly one year after createdAt.
            HistoryRow(
                item = DiagnosisHistoricItem(
                    diagnosisId = 1,
                    diagnosis = "Male, 24, with 3 days of sore throat, fever, and fatigue, exam suggests viral pharyngitis",
                    createdAt = "2024-06-29T11:14:00.218Z",
                    updatedAt = "2025-06-29T11:14:00.218Z"
                ),
                onSelect = {},
                onBookmarkToggle = {},
            )
            // This row's createdAt and updatedAt fall on different days and months.
            HistoryRow(
                item = DiagnosisHistoricItem(
                    diagnosisId = 2,
                    diagnosis = "Female, 32, with acute migraine and photophobia symptoms",
                    createdAt = "2024-12-18T14:22:00.218Z",
                    updatedAt = "2025-08-15T14:22:00.218Z"
                ),
                onSelect = {},
                onBookmarkToggle = {},
            )
            // With updatedAt set to null, this row shows how HistoryRow renders an item that has
            // never been updated.
            HistoryRow(
                item = DiagnosisHistoricItem(
                    diagnosisId = 2,
                    diagnosis = "Female, 45, presenting with chronic headaches and visual disturbances",
                    createdAt = "2024-06-28T09:30:00.218Z",
                    updatedAt = null
                ),
                onSelect = {},
                onBookmarkToggle = {},
            )
        }
    }
}
