/*
 * Shows a modal dialog for one transcript in which the user types a patient name, sees the current
 * summary template, and then either generates a summary or deletes the transcript. The composable
 * keeps only the typed name and a copy of the template as local state. Every action is handed to
 * GenerateSummaryDialogListener, so the caller decides what dismissing, choosing a template,
 * generating and deleting do. Choosing a template goes through the caller: the selector reports
 * the current template, and the dialog shows whatever template is passed back in. Generating is
 * possible only while both the name and the template's stringValue are non-blank.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlin.text.isNotBlank
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.getToUITextTitle
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.commons.SelectorTextField
import wbmd.mobile.docscribe.ui.commons.ScribeTextfield
import wbmd.mobile.docscribe.ui.home.GenerateSummaryDialogListener
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Dialog used to generate a summary for a transcript or to delete it.
 */
@Composable
fun GenerateSummaryDialog(
    transcript: Transcript?,
    summaryTemplate: SummaryTemplate,
    listener: GenerateSummaryDialogListener
) {
    // When transcript is null nothing is composed, so the dialog exists only while a transcript is
    // set. All callbacks below receive this non-null transcript; generate gets it with the typed
    // patient name.
    transcript?.let {
        // A back press or a tap outside the dialog reaches onDismiss, the same as the close icon.
        // The dialog never hides itself; it stays on screen until the caller passes a null
        // transcript.
        Dialog(onDismissRequest = { listener.onDismiss() }) {
            // The rounded background is applied before the padding, so the 16dp inset lies inside
            // the coloured card.
            Column(
                modifier = Modifier
                    .background(Theme.colors.background, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                // The name is seeded once from the transcript's patientName. Because remember has
                // no key, a different transcript arriving while the dialog stays composed keeps
                // the name already typed instead of resetting it.
                var patientName by remember { mutableStateOf(transcript.patientName) }
                // This shadows the parameter. It is remembered with the argument as key, so a new
                // summaryTemplate argument replaces it while the dialog stays in composition.
                var summaryTemplate by remember(summaryTemplate) { mutableStateOf(summaryTemplate) }

                //Dialog title
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f gives the title all the width left after the 26dp close icon,
                    // which pushes the icon to the end of the row.
                    Text(
                        text = stringResource(R.string.docs_generate_summary),
                        modifier = Modifier.weight(1f),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // Tapping the icon calls onDismiss, the same callback as the dialog's own
                    // dismiss request, so both paths behave alike.
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "close",
                        modifier = Modifier
                            .size(26.dp)
                            .clickable(
                                onClick = { listener.onDismiss() }
                            ),
                        tint = Theme.colors.secondary
                    )
                }

                //Patient name label
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.docs_patient_name),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The asterisk sits 2dp after the label in the onTertiary colour. Both fields
                    // marked this way are exactly the two that validCondition requires to be
                    // non-blank.
                    Text(
                        text = stringResource(R.string.docs_asterisk),
                        modifier = Modifier.padding(start = 2.dp),
                        style = TextStyle(
                            color = Theme.colors.onTertiary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                //Patient name edit text
                ScribeTextfield(
                    text = patientName,
                    onValueChange = {
                        patientName = it
                    }
                )

                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.docs_summary_template),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Text(
                        text = stringResource(R.string.docs_asterisk),
                        modifier = Modifier.padding(start = 2.dp),
                        style = TextStyle(
                            color = Theme.colors.onTertiary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                //Summary template selection
                SelectorTextField(
                    text = summaryTemplate.getToUITextTitle().getAsString(),
                    onClick = {
                        listener.onTemplateSelection(summaryTemplate)
                    }
                )

                // This is recomputed on each recomposition, so every keystroke updates the button
                // at once. For example, a name of three spaces gives false and disables
                // generation, while "Ann" with a template whose stringValue is non-blank gives
                // true.
                val validCondition =
                    patientName.isNotBlank() && summaryTemplate.stringValue.isNotBlank()

                // The same colour is set on the modifier background and on the border, matching
                // the container colours given to the button for its enabled and disabled states.
                val backgroundColor = if (validCondition) {
                    Theme.colors.primary
                } else {
                    // Together with the 999dp corner radius, which is clamped to half the button
                    // height, this gives a fully rounded pill in both states.
                    Theme.colors.inversePrimary
                }

                //Generate button
                Button(
                    onClick = {
                        listener.onGenerateSummary(transcript.copy(patientName = patientName))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp)
                        .background(backgroundColor, RoundedCornerShape(999.dp))
                        .border(
                            width = 1.dp,
                            color = backgroundColor,
                            shape = RoundedCornerShape(999.dp)
                        ),
                    enabled = validCondition,
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Theme.colors.primary,
                        disabledContainerColor = Theme.colors.inversePrimary
                    )
                ) {
                    // This is the generate button's label. Its click sends transcript.copy with
                    // only patientName replaced by the typed text. The template is not included in
                    // that call, so the listener has to use the one it already holds.
                    Text(stringResource(R.string.docs_generate_summary).uppercase())
                }

                //Delete button
                Button(
                    onClick = {
                        listener.onDeleteTranscript(transcript)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp)
                        .border(
                            width = 1.dp,
                            color = Theme.colors.error,
                            shape = RoundedCornerShape(999.dp)
                        ),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Theme.colors.background
                    )
                ) {
                    // The delete button is always enabled and passes the original transcript, not
                    // a copy with the typed name, so name edits are dropped on delete. Its
                    // error-coloured border and text over the background colour set it apart from
                    // the generate button.
                    Text(
                        text = stringResource(R.string.docs_delete).uppercase(),
                        color = Theme.colors.error
                    )
                }
            }
        }
    }
}

/**
 * Builds the transcript from only an id, so every other field takes its default and the name field
 * starts from the default patientName.
 */
@PhonePreview
@Composable
private fun GenerateSummaryPreview() {
    // Wrapped in ScribeTheme so the preview is drawn inside the app theme.
    ScribeTheme {
        GenerateSummaryDialog(
            transcript = Transcript(
                id = 1L,
            ),
            summaryTemplate = SummaryTemplate.SBAR_SUMMARY,
            listener = object : GenerateSummaryDialogListener {
                // Every callback here is empty, so in the preview the buttons, the close icon and
                // the template selector do nothing and the dialog never closes.
                override fun onDeleteTranscript(transcript: Transcript) {
                    //no-op
                }

                override fun onGenerateSummary(transcript: Transcript) {
                    //no-op
                }

                override fun onDismiss() {
                    //no-op
                }

                override fun onTemplateSelection(summaryTemplate: SummaryTemplate) {
                    //no-op
                }
            }
        )
    }
}
