/*
 * Shows a problem-oriented summary as five stacked items, each followed by a divider, readable or
 * editable depending on isEditModeOn. Patient name edits go out as a SummaryEvent. Edits to the
 * four summary fields go out as a copy of pomrSummary with one field replaced, passed to
 * onSummaryDetailsChange. The composable keeps no state, so an edit only shows once the caller
 * passes the updated values back in.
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
import wbmd.mobile.docscribe.model.SummaryProblemOrientedDetails
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun POMRContent(
    patientVisitName: String,
    isEditModeOn: Boolean,
    pomrSummary: SummaryProblemOrientedDetails,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange: (SummaryDetails) -> Unit
) {
    // The label takes the secondary color and the trailing asterisk the error color, marking
    // patient name as the one required item.
    val titleWithRequired = buildAnnotatedString {
        withStyle(style = SpanStyle(color = Theme.colors.secondary)) {
            append(stringResource(R.string.docs_patient_name))
        }
        withStyle(
            style = SpanStyle(
                color = Theme.colors.error
            )
        ) { append("*") }
    }

    // The patient name is not a field of pomrSummary, so its edits go through event instead of
    // onSummaryDetailsChange.
    ContentItem(title = titleWithRequired,
        description = patientVisitName,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = { concern ->
            event(
                SummaryEvent.OnPatientNameChange(
                    concern
                )
            )
        },
        event = event)
    CustomDivider(isEditModeOn = isEditModeOn)

    // Each callback copies the pomrSummary from the current composition and replaces one field.
    // For example, typing "heartrate 98" sends a copy with only database changed. Two edits made
    // before the caller recomposes would each start from the same old summary.
    ContentItem(title = AnnotatedString(stringResource(R.string.docs_database)),
        description = pomrSummary.database,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = { description ->
            onSummaryDetailsChange(pomrSummary.copy(database = description))
        },
        event = event)
    CustomDivider(isEditModeOn = isEditModeOn)

    ContentItem(title = AnnotatedString(stringResource(R.string.docs_problemList)),
        description = pomrSummary.problemList,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = { description ->
            onSummaryDetailsChange(pomrSummary.copy(problemList = description))
        },
        event = event)
    CustomDivider(isEditModeOn = isEditModeOn)

    ContentItem(title = AnnotatedString(stringResource(R.string.docs_initialPlan)),
        description = pomrSummary.initialPlan,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = { description ->
            onSummaryDetailsChange(pomrSummary.copy(initialPlan = description))
        },
        event = event)
    CustomDivider(isEditModeOn = isEditModeOn)

    ContentItem(title = AnnotatedString(stringResource(R.string.docs_progressNotes)),
        description = pomrSummary.progressNotes,
        isEditModeOn = isEditModeOn,
        onDescriptionChange = { description ->
            onSummaryDetailsChange(pomrSummary.copy(progressNotes = description))
        },
        event = event)
    // A divider also follows the last item, so every section, the final one included, ends with
    // one.
    CustomDivider(isEditModeOn = isEditModeOn)
}

/**
 * The preview turns edit mode on and passes no-op callbacks, so typed text is never fed back and
 * the fields keep their sample values.
 */
@PhonePreview
@Composable
private fun POMRDetailsPagePreview() {
    // POMRContent reads Theme.colors, so the preview wraps it in ScribeTheme to supply the app's
    // colors.
    ScribeTheme {
        POMRContent(
            patientVisitName = "",
            isEditModeOn = true,
            pomrSummary = SummaryProblemOrientedDetails(
                database = "heartrate 97",
                problemList = "Medication Interaction Risk",
                initialPlan = "Medication risk",
                progressNotes = "- Chief Complaint: Recurring headaches and occasional dizziness. Associated Symptoms: Fatigue and difficulty sleeping. - Diagnosis: Possible tension headaches and mild anxiety. - Differential Diagnosis: Tension headaches, anxiety disorder, and potential neurological causes such as migraines or cervicogenic headaches. - Risk Factors for Disease Progression or Complications: Stress, prolonged screen time, poor sleep habits, potential underlying neurological conditions, and hypertension. - Prognosis: Good with potential of improvement with lifestyle changes and addressing underlying anxiety. - Follow-Up: Regular monitoring of symptoms, lifestyle modification, and possibly a referral to a neurologist for further evaluation if symptoms persist. etc (full report in the audio report)"
            ),
            onSummaryDetailsChange = {},
            event = {}
        )
    }
}
