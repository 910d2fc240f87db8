/*
 * Shows a modal form that lets the user confirm a patient name and a summary template for a
 * transcript, then ask for a summary or delete the transcript. Nothing here stores or sends data
 * itself; every action is passed to the GenerateSummaryDialogListener supplied by the caller. The
 * patient name is held as local Compose state seeded from the transcript, while the template comes
 * in as a parameter and is changed only by the caller after onTemplateSelection. The Create button
 * is enabled only when both values are non-blank, and the pill color is worked out separately from
 * the same test.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import java.util.Locale

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.SelectorTextField
import wbmd.mobile.docscribe.ui.commons.ScribeTextField
import wbmd.mobile.docscribe.ui.scribe.home.GenerateSummaryDialogListener

/**
 * Draws nothing when transcript is null. The dialog does not hide itself when dismissed, so the
 * caller must stop composing it or pass null after onDismiss.
 */
@Composable
fun GenerateSummaryDialog(
    transcript: Transcript?,
    summaryTemplate: SummaryTemplate,
    listener: GenerateSummaryDialogListener
) {
    if (transcript != null) {

        // A back press or a tap outside the dialog goes to onDismiss, the same callback the close
        // icon uses.
        Dialog(
            onDismissRequest = {
                listener.onDismiss()
            }
        ) {
            Column(
                modifier = Modifier
                    .background(Theme.colors.background, RoundedCornerShape(8.dp))
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // remember has no key here, so the field keeps what the user typed across
                // recompositions. A different transcript passed in while the dialog stays shown
                // does not reset the field.
                val patientNameText = remember {
                    mutableStateOf(transcript.patientName)
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1F) makes the title take all width the close icon leaves, which
                    // pushes the icon to the row's end.
                    Text(
                        text = stringResource(id = R.string.docs_generate_summary),
                        modifier = Modifier.weight(1F),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "close",
                        modifier = Modifier
                            .size(26.dp)
                            .clickable {
                                listener.onDismiss()
                            },
                        tint = Theme.colors.secondary
                    )
                }

                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.docs_patient_name),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    // The asterisk marks the field as required, in line with the rule that enables
                    // the Create button.
                    Text(
                        text = stringResource(id = R.string.docs_asterisk),
                        modifier = Modifier.padding(start = 2.dp),
                        style = TextStyle(
                            color = Theme.colors.onTertiary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                // Typing changes only the local state; the listener sees the name only when Create
                // is pressed.
                ScribeTextField(
                    value = patientNameText.value,
                    onValueChange = {
                        patientNameText.value = it
                    }
                )


                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.docs_summary_template),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    Text(
                        text = stringResource(id = R.string.docs_asterisk),
                        modifier = Modifier.padding(start = 2.dp),
                        style = TextStyle(
                            color = Theme.colors.onTertiary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                // Tapping passes the current template to the listener. The dialog cannot change
                // the template itself; a new choice shows up only when the caller recomposes with
                // a different summaryTemplate.
                SelectorTextField(
                    value = summaryTemplate.templateName,
                    onTap = {
                        listener.onTemplateSelection(summaryTemplate)
                    }
                )

                // isBlank counts whitespace as empty, so a name of three spaces still gives
                // inversePrimary. A name "Ann" with the template "Generic Summary" gives primary.
                val pillColor = if (patientNameText.value.isBlank() || summaryTemplate.templateName.isBlank()) {
                    Theme.colors.inversePrimary
                } else {
                    Theme.colors.primary
                }

                // Both the patient name and the template name decide whether the button is enabled,
                // matching the pill color.
                val enableState = patientNameText.value.isBlank() == false && summaryTemplate.templateName.isBlank() == false

                // Passes the transcript this dialog was given, with the patient name typed here.
                Button(
                    onClick = {
                        listener.onGenerateSummary(transcript.copy(patientName = patientNameText.value))
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Theme.colors.primary,
                        disabledContainerColor = Theme.colors.inversePrimary
                    ),
                    enabled = enableState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp)
                        .background(pillColor, RoundedCornerShape(999.dp))
                        .border(1.dp, pillColor, RoundedCornerShape(999.dp))
                ) {
                    // Upper-casing with Locale.US keeps the label the same on every device locale,
                    // rather than using locale-specific case rules.
                    Text(
                        text = stringResource(id = R.string.docs_create).uppercase(Locale.US),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        color = Theme.colors.onPrimary
                    )
                }

                // Delete has no enabled condition and passes the transcript as received, without
                // the name edited in this dialog.
                Button(
                    onClick = {
                        listener.onDeleteTranscript(transcript)
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Theme.colors.background
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp)
                        .border(1.dp, Theme.colors.error, RoundedCornerShape(999.dp))
                ) {
                    Text(
                        text = stringResource(id = R.string.docs_delete).uppercase(Locale.US),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        color = Theme.colors.error
                    )
                }

            }
        }
    }
}

/**
 * Preview only: it renders the dialog with fixed sample data inside the app theme.
 */
@PhonePreview
@Composable
private fun GenerateSummaryPreview() {
    ScribeTheme {
        // Every callback is empty, so clicks in the preview do nothing.
        val listener = object : GenerateSummaryDialogListener {
            override fun onDismiss() {
            }

            override fun onGenerateSummary(transcript: Transcript) {

            }

            override fun onTemplateSelection(currentSelection: SummaryTemplate) {
            }

            override fun onDeleteTranscript(transcript: Transcript) {
            }
        }

        // The preview passes a non-null transcript, because a null one would make the dialog draw
        // nothing.
        GenerateSummaryDialog(
            transcript = Transcript(0, "", "", "", SummaryStatus.NOT_SUMMARIZED),
            summaryTemplate = SummaryTemplate(0, "Generic Summary"),
            listener = listener
        )
    }
}
