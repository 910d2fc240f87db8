/*
 * Renders a history-and-physical summary as titled text entries, each followed by a divider. The
 * patient-name entry reports edits as SummaryEvent.OnPatientNameChange through event. Each of the
 * six summary sections reports edits by passing onSummaryDetailsChange a copy of hpSummary with
 * only that section's field replaced. The text shown comes from the caller's parameters. A preview
 * composable wraps an empty ScribeTheme.
 */
package wbmd.mobile.docscribe.ui.summary.details.templates.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryDetails
import wbmd.mobile.docscribe.model.SummaryHistoryAndPhysicalDetails
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Items are emitted directly, with no enclosing Row or Column, so how they are arranged depends on
 * the layout that calls HPContent.
 */
@Composable
fun HPContent(
    patientVisitName : String,
    isEditModeOn: Boolean,
    hpSummary: SummaryHistoryAndPhysicalDetails,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange : (SummaryDetails) -> Unit,
) {

    ContentItem(
        title =  buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = Theme.colors.secondary
                )
            ) {
                // stringResource is a composable call, and it is allowed here because
                // buildAnnotatedString and withStyle are inline and run within this composable.
                append(
                    stringResource(
                        id = R.string.docs_patient_name
                    )
                )
            }

            // Required-field marker
            withStyle(
                style = SpanStyle(
                    color = Theme.colors.error
                )
            ) {
                append("*")
            }
        },
        description = patientVisitName,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {event(SummaryEvent.OnPatientNameChange(it))},
        event = event
    )

    CustomDivider(isEditModeOn)

    ContentItem(
        title = AnnotatedString(stringResource(id = R.string.docs_chiefComplaint)),
        description = hpSummary.chiefComplaint,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {onSummaryDetailsChange(hpSummary.copy(chiefComplaint = it))},
        event = event
    )

    CustomDivider(isEditModeOn)

    ContentItem(
        title = AnnotatedString(stringResource(id = R.string.docs_historyOfPresentIllness)),
        description = hpSummary.historyOfPresentIllness,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {onSummaryDetailsChange(hpSummary.copy(historyOfPresentIllness = it))},
        event = event
    )

    CustomDivider(isEditModeOn)

    ContentItem(
        title = AnnotatedString(stringResource(id = R.string.docs_pastMedicalHistory)),
        description = hpSummary.pastMedicalHistory,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {onSummaryDetailsChange(hpSummary.copy(pastMedicalHistory = it))},
        event = event
    )

    CustomDivider(isEditModeOn)

    ContentItem(
        title = AnnotatedString(stringResource(id = R.string.docs_socialHistory)),
        description = hpSummary.socialHistory,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {onSummaryDetailsChange(hpSummary.copy(socialHistory = it))},
        event = event
    )

    CustomDivider(isEditModeOn)

    ContentItem(
        title = AnnotatedString(stringResource(id = R.string.docs_familyHistory)),
        description = hpSummary.familyHistory,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {onSummaryDetailsChange(hpSummary.copy(familyHistory = it))},
        event = event
    )

    CustomDivider(isEditModeOn)

    ContentItem(
        title = AnnotatedString(stringResource(id = R.string.docs_reviewOfSystems)),
        description = hpSummary.reviewOfSystems,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {onSummaryDetailsChange(hpSummary.copy(reviewOfSystems = it))},
        event = event
    )

    // The last section also gets a divider, so every entry is followed by one.
    CustomDivider(isEditModeOn)
}

@PhonePreview
@Composable
private fun HPDetailsPagePreview() {
    // The preview shows only the theme wrapper, because it calls no content inside it.
    ScribeTheme {

    }
}
