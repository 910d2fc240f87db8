/*
 * Shows a confirmation dialog for removing a patient visit and reports the user's choice through a
 * single callback. The dialog appears only while a transcript is supplied. Its title names that
 * transcript's patient, and its body joins a plain message with a bold notice that includes the
 * expiry duration read from an injected remote configuration manager. The confirm button passes
 * true, while the cancel button, back press or outside tap pass false, so the caller decides what
 * happens next, including hiding the dialog.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.RemoteConfigManager
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Callers control visibility by passing null to hide the dialog. The Boolean given to onDismiss is
 * true only when the user confirms.
 */
@Composable
fun DeleteVisitDialog(
    transcript: Transcript?,
    onDismiss: (Boolean) -> Unit
) {
    // Resolved from Koin on each composition, before the null check, so the dependency must be
    // registered even when no dialog is shown.
    val remoteConfigManager: RemoteConfigManager = koinInject()
    // A null transcript renders nothing and never calls onDismiss.
    transcript?.let {
        // The Material 2 AlertDialog is used here with Material 3 buttons inside its slots. Shape
        // and background come from the app theme.
        AlertDialog(
            onDismissRequest = { onDismiss(false) },
            confirmButton = {
                val modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp)
                val colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                Button(
                    onClick = {
                        onDismiss(true)
                    }, modifier = modifier, colors = colors
                ) {
                    // Confirm label; tapping it is the only path that reports true.
                    Text(
                        text = "Discard",
                        color = Theme.colors.primary,
                        style = Theme.typography.bodyLarge
                    )
                }
            },
            dismissButton = {
                val modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp)
                val colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                Button(
                    onClick = {
                        onDismiss(false)
                    }, modifier = modifier, colors = colors
                ) {
                    // The cancel label is SemiBold while the confirm label keeps the body weight,
                    // so the two actions look different.
                    Text(
                        text = "Cancel",
                        color = Theme.colors.primary,
                        style = Theme.typography.bodyLarge,
                        fontWeight = FontWeight.SemiBold
                    )
                }

            },
            title = {
                Text(
                    text = String.format(
                        stringResource(R.string.docs_delete),
                        transcript.patientName
                    ),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 32.sp
                    )
                )
            },
            text = {
                val text = stringResource(R.string.docs_permanently_del_patient_visit)
                val styledText = buildAnnotatedString {
                    // The plain message comes first so the bold notice can start exactly where it
                    // ends.
                    append(text)

                    // Captured before the second append, this offset marks where the bold span
                    // begins; for a 40-character message it is 40.
                    val boldStartIndex = text.length
                    // The expiry duration is substituted into the resource's format argument and
                    // is read again each time this text is composed.
                    val boldText = stringResource(R.string.docs_visit_auto_del,remoteConfigManager.getExpiryDuration())
                    // Appending after the offset means the span covers only this notice; with a
                    // 30-character notice the bold range runs from 40 to 70.
                    append(boldText)

                    // Style the bold text
                    addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        ),
                        start = boldStartIndex,
                        end = boldStartIndex + boldText.length
                    )
                }

                Text(
                    text = styledText,
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.25.sp,
                        lineHeight = 20.sp
                    )
                )
            },
            shape = Theme.shapes.large,
            backgroundColor = Theme.colors.background
        )
    }

}

/**
 * Renders the dialog with sample transcript data; its callback does nothing.
 */
@PhonePreview
@Composable
private fun DeleteVisitDialogPreview() {
    // Wrapping in ScribeTheme supplies the Theme colors, typography and shapes the dialog reads.
    ScribeTheme {
        // A non-null transcript is passed because a null one would make the preview render
        // nothing.
        DeleteVisitDialog(
            transcript = Transcript(
                patientName = "Alex Sample",
                dob = "04-15-1986",
                summary = "The patient is an infant presenting with a rash that occurred ten hours ago. He has noticed an odd smell coming from his scalp for the past few days. He had been to a daycare recently. The patient experienced a cough and cold three months ago. He developed small, red, itchy bumps over his face, underarms, and diaper area that evolved into patches. These symptoms did not resolve with the use of over-the-counter (OTC) medicine. He was a Caesarian delivery and stayed in the hospital for two days. He was given hepatitis B and polio injections at the hospital. He fell off the changing table at six months old. He is not fully vaccinated. The patient and mother deny shortness of breath, diarrhea, vomiting, allergies, and medication use. ",
                vitals = "BP: 150/80, HR: 88, RR: 10, O2Sats: 99% on RA, Temp: 98.2F tympanic, Ht: 71cm, Wt: 10.50kg, BMI: 14",
                additionalInfo = "No fungal infection",
                assessment = "Intertrigo",
                diagnoses = listOf("Intertrigo", "Systemic mycosis"),
                plan = "Discussed candidal diaper dermatitis with mother.",
                treatedBy = "Dr. Pat Example",
                time = "08:35",
                id = 1
            ),
            onDismiss = {

            }
        )
    }
}
