/*
 * Renders the summary details body as a column: a fixed template row, a required patient-name row,
 * then one row per entry of the summary map, with dividers between them. The first overload only
 * obtains a ScribeCheckManager and delegates to the second, which takes it as a parameter. Edits
 * leave by two paths: patient-name changes are sent as a SummaryEvent, while section edits build a
 * whole new map for onSummaryDetailsChange. The caller owns the map and must pass the updated one
 * back in for the change to show.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details.templates.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import org.koin.compose.koinInject
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.commons.ScribePreview
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.scribe.summary.scribecheck.ScribeCheckManager
import wbmd.mobile.docscribe.utils.formatSectionTitle

@Composable
fun DynamicContent(
    modifier: Modifier = Modifier,
    patientVisitName: String,
    isEditModeOn: Boolean,
    dynamicSummary: Map<String, String>,
    templateName: String,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange: (Map<String, String>) -> Unit
) {
    // Resolved from the current Koin scope
    val scribeCheckManagerViewModel: ScribeCheckManager = koinInject()
    DynamicContent(
        modifier = modifier,
        patientVisitName = patientVisitName,
        isEditModeOn = isEditModeOn,
        dynamicSummary = dynamicSummary,
        templateName = templateName,
        event = event,
        onSummaryDetailsChange = onSummaryDetailsChange,
        scribeCheckManager = scribeCheckManagerViewModel
    )
}

/**
 * Overload that takes the manager directly; every row gets the same instance.
 */
@Composable
fun DynamicContent(
    modifier: Modifier = Modifier,
    patientVisitName: String,
    isEditModeOn: Boolean,
    dynamicSummary: Map<String, String>,
    templateName: String,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange: (Map<String, String>) -> Unit,
    scribeCheckManager: ScribeCheckManager
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The template row is marked not editable and its description callback does nothing, so
        // the template name never changes here; tapping the row sends OnChangeTemplate instead.
        ContentItem(
            title = AnnotatedString(stringResource(R.string.docs_summary_template)),
            description = templateName,
            isEditModeOn = isEditModeOn,
            onDescriptionChange = { },
            event = event,
            scribeCheckManager = scribeCheckManager,
            isEditable = false,
            onTap = { event(SummaryEvent.OnChangeTemplate) }
        )
        CustomDivider(isEditModeOn = isEditModeOn)

        // The title is two styled spans: the label in the theme's secondary color, then an
        // asterisk in the theme's error color to mark the field as required.
        val patientTitle = buildAnnotatedString {
            withStyle(style = SpanStyle(color = Theme.colors.secondary)) {
                append(stringResource(R.string.docs_patient_name))
            }
            withStyle(style = SpanStyle(color = Theme.colors.error)) {
                append("*")
            }
        }

        ContentItem(
            title = patientTitle,
            description = patientVisitName,
            isEditModeOn = isEditModeOn,
            onDescriptionChange = { updatedPatientVisitName ->
                event(SummaryEvent.OnPatientNameChange(updatedPatientVisitName))
            },
            event = event,
            scribeCheckManager = scribeCheckManager
        )

        CustomDivider(isEditModeOn = isEditModeOn)

        // Rows follow the map's iteration order, and each edit copies the current map and replaces
        // only its own key. For example, editing "Symptoms" in a map of "Symptoms" and "Plan"
        // sends a new map with both keys and "Plan" unchanged.
        dynamicSummary.entries.forEachIndexed { index, (key, value) ->
            ContentItem(
                title = AnnotatedString(formatSectionTitle(key)),
                description = value,
                isEditModeOn = isEditModeOn,
                onDescriptionChange = { updatedDescription ->
                    val updatedMap = dynamicSummary.toMutableMap()
                    updatedMap[key] = updatedDescription
                    onSummaryDetailsChange(updatedMap)
                },
                event = event,
                scribeCheckManager = scribeCheckManager
            )
            // Draws a divider only between entries: with three entries, indices 0 and 1 get one
            // and index 2 does not.
            if (index < dynamicSummary.size - 1) {
                CustomDivider(isEditModeOn = isEditModeOn)
            }
        }
        // This closing divider is drawn even when the map is empty.
        CustomDivider(isEditModeOn = isEditModeOn)
    }
}

@PhonePreview
@Composable
private fun DynamicContentReadOnlyPreview() {
    ScribePreview {
        // The preview passes a single-entry map, so no divider is drawn between entries and only
        // the closing divider follows it.
        DynamicContent(
            patientVisitName = "John Doe",
            isEditModeOn = false,
            dynamicSummary = mapOf("Symptoms" to "Cough and fever"),
            templateName = "General Consultation",
            event = {},
            onSummaryDetailsChange = {}
        )
    }
}
