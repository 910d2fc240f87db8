/*
 * Renders the summary detail view for the first summarization in a response and reports back to
 * the view model. Each of the three templates renders the same SummaryView, which is driven by
 * state, so the response only decides whether anything shows and which events fire. Once a
 * summarization is shown, OnSummaryShown fires; a response whose summarization is null raises a
 * generation error instead.
 */
package wbmd.mobile.docscribe.ui.summary.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.SummarySoapDetails
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.summary.SummaryStatus
import wbmd.mobile.docscribe.ui.summary.details.templates.SummaryView
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun SummaryDetailsView(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    val summaryThing = summary.summarization

    // An empty list renders nothing and raises no event.
    if (summaryThing != null) {
        val summary = summaryThing.firstOrNull()
        if (summary != null) {
            // All three templates lead to the same SummaryView; the else branch renders nothing.
            when (summary.template) {
                SummaryTemplate.SOAP -> SummaryView(state, onEvent)
                SummaryTemplate.HISTORY_AND_PHYSICAL -> SummaryView(state, onEvent)
                SummaryTemplate.PROBLEM_ORIENTED_MEDICAL_RECORD -> SummaryView(
                    state,
                    onEvent
                )
                else -> {}
            }
            // Keyed on the summarization item, so the shown event fires once per distinct item
            // rather than on every recomposition.
            LaunchedEffect(summary) { onEvent(SummaryEvent.OnSummaryShown) }
        }

    } else {
        // Keyed on the response, so the error is raised once per response rather than on every
        // recomposition.
        LaunchedEffect(summary) { onEvent(SummaryEvent.OnError(DataError.Network.GenerationError())) }
    }
}

/**
 * Design-time preview of a SOAP summary with sample values, with isPreview set in the state.
 */
@Composable
@PhonePreview
private fun SummaryDetailsPreview() {
    ScribeTheme {
        SummaryDetailsView(
            state = SummaryPageState(
                isEditable = false,
                pageNumber = 1,
                patientName = "Sam",
                status = SummaryStatus.GENERATION_IN_PROGRESS,
                isPreview = true
            ),
            summary = SummaryResponse(
                appointmentId = 1,
                createdDate = "",
                updatedDate = "Sam",
                id = "12",
                isEditable = 1,
                summarization = listOf(
                    Summarization(
                        id = 1,
                        appointmentId = 2,
                        template = SummaryTemplate.SOAP,
                        soapSummary = SummarySoapDetails(
                            subjective = "Subjective",
                            objective = "Objective",
                            assessment = "Assessment",
                            plan = "Plan"
                        )
                    )
                )
            ),
            onEvent = {}
        )
    }
}
