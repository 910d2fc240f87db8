/*
 * Renders a SOAP summary as a column of items: the patient visit name, then subjective, objective,
 * assessment and plan, each followed by a divider. A patient-name edit is sent as a SummaryEvent.
 * An edit to a SOAP field is sent as a whole new SummarySoapDetails through
 * onSummaryDetailsChange. The caller holds the state and passes the updated object back in.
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
import wbmd.mobile.docscribe.model.SummarySoapDetails
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun SOAPContent(
    patientVisitName: String,
    isEditModeOn: Boolean,
    soapSummary: SummarySoapDetails,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange: (SummaryDetails) -> Unit,
) {
    ContentItem(
        title = buildAnnotatedString {
            // The title is built from two spans: the label in the secondary color, then an
            // asterisk in the theme's error color.
            withStyle(
                style = SpanStyle(color = Theme.colors.secondary),
            ) {
                append(stringResource(R.string.docs_patient_name))
            }
            withStyle(
                style = SpanStyle(color = Theme.colors.error),
            ) {
                append("*")
            }
        },
        description = patientVisitName,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {
            event.invoke(SummaryEvent.OnPatientNameChange(it))
        },
        event = event,
    )
    CustomDivider(isEditModeOn = isEditModeOn)
    // Each SOAP field's edit copies the soapSummary passed in, changing only that field. So if the
    // caller does not pass the result back before a second edit, that second copy starts from the
    // old values and drops the first change.
    ContentItem(
        title = AnnotatedString(text = stringResource(R.string.docs_subjective)),
        description = soapSummary.subjective,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {
            onSummaryDetailsChange.invoke(soapSummary.copy(subjective = it))
        },
        event = event,
    )
    CustomDivider(isEditModeOn = isEditModeOn)
    ContentItem(
        title = AnnotatedString(text = stringResource(R.string.docs_objective)),
        description = soapSummary.objective,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {
            onSummaryDetailsChange.invoke(soapSummary.copy(objective = it))
        },
        event = event,
    )
    CustomDivider(isEditModeOn = isEditModeOn)
    ContentItem(
        title = AnnotatedString(text = stringResource(R.string.docs_assessment)),
        description = soapSummary.assessment,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {
            onSummaryDetailsChange.invoke(soapSummary.copy(assessment = it))
        },
        event = event,
    )
    CustomDivider(isEditModeOn = isEditModeOn)
    ContentItem(
        title = AnnotatedString(text = stringResource(R.string.docs_plan)),
        description = soapSummary.plan,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = {
            onSummaryDetailsChange.invoke(soapSummary.copy(plan = it))
        },
        event = event,
    )
    // A divider also follows the last item, plan, so every item ends with one.
    CustomDivider(isEditModeOn = isEditModeOn)
}

@PhonePreview
@Composable
private fun SOAPDetailsPagePreview() {
    // ScribeTheme wraps the preview because SOAPContent reads Theme.colors for its title spans.
    ScribeTheme {
        // Edit mode is off and both callbacks do nothing, so the preview only shows the read view.
        SOAPContent(
            patientVisitName = "Sample Visit",
            isEditModeOn = false,
            soapSummary = SummarySoapDetails(
                subjective = "Subjective",
                objective = "Objective",
                assessment = "Assessment",
                plan = "Plan",
            ),
            event = {},
            onSummaryDetailsChange = {},
        )
    }
}
