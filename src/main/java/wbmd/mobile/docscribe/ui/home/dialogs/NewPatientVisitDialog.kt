/*
 * Shows a modal dialog that asks for a patient's name before a recording starts. The name lives in
 * local Compose state inside the dialog. The text field writes to that state, and the state
 * decides whether the start button is enabled and how its label is coloured. Only a tap on the
 * button hands the name to listener.onStartRecording. Both the close icon and the dialog's own
 * dismiss request go to listener.onDismiss. A preview at the end renders the dialog inside
 * ScribeTheme with a listener that does nothing.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.commons.ScribeTextfield
import wbmd.mobile.docscribe.ui.home.NewTranscriptDialogListener
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun NewPatientVisitDialog(listener: NewTranscriptDialogListener) {
    // The dialog stays on screen as long as it is in composition, so the listener's onDismiss must
    // stop calling this composable for the dialog to close. Back presses and outside taps arrive
    // here as dismiss requests.
    Dialog(onDismissRequest = {listener.onDismiss()}) {
        Column (
            modifier = Modifier
                .background(
                    color = Theme.colors.background,
                    shape = Theme.shapes.large
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The title takes weight 1f, so it fills whatever width the icon leaves and keeps
                // the close icon pinned at the end of the row.
                Text(
                    stringResource(R.string.docs_new_patient_visit),
                    Modifier.weight(1f),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                        lineHeight = 24.sp
                    )
                )
                Icon(
                    painterResource(R.drawable.docscribe_close),
                    "close",
                    Modifier.clickable {
                        // The close icon uses the same callback as the dialog's dismiss request,
                        // so both ways out behave the same for the caller.
                        listener.onDismiss()
                    },
                    tint = Theme.colors.secondary
                )
            }
            Spacer(Modifier.padding(top = 16.dp))
            Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    stringResource(R.string.docs_patient_name),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 20.sp
                    )
                )
                // The asterisk is a separate Text so it can use its own colour and size. The
                // required-field rule itself is enforced only by the button's enabled check below.
                Text(
                    stringResource(R.string.docs_asterisk),
                    Modifier.padding(start = 2.dp),
                    style = TextStyle(
                        color = Theme.colors.onTertiary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 16.sp
                    )
                )
            }
            Spacer(Modifier.padding(top = 8.dp))
            // remember keeps the typed name across recompositions while the dialog is shown. If
            // the dialog leaves composition and comes back, the state is created again and starts
            // empty.
            var patientName by remember { mutableStateOf("") }
            // Each edit updates patientName, which triggers a recomposition that re-evaluates the
            // button's enabled flag and its label colour.
            ScribeTextfield(
                initialText = patientName,
                onValueChangeListener = { patientName = it }
            )
            Spacer(Modifier.padding(top = 16.dp))
            Text(
                stringResource(R.string.docs_obtain_patient_consent),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            )
            Spacer(Modifier.padding(top = 16.dp))
            // Recording can only start once a patient name has been entered
            Button(
                onClick = {listener.onStartRecording(patientName)},
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary,
                ),
                enabled = patientName.isNotBlank()
            ) {
                // The label colour uses the same isNotBlank test as the button's enabled flag, so
                // the two always agree. For example, "  " counts as blank, so the button is
                // disabled and the label uses onSecondary. " Ann " is enabled, uses onPrimary, and
                // reaches onStartRecording untrimmed with its spaces.
                Text(
                    stringResource(R.string.docs_start_recording),
                    style = TextStyle(
                        color = if (patientName.isNotBlank()) Theme.colors.onPrimary else Theme.colors.onSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                )
            }
        }
    }
}

/**
 * A design-time preview, wrapped in ScribeTheme so that the Theme colours and shapes resolve.
 */
@Composable
@PhonePreview
private fun NewPatientVisitPreview() {
    ScribeTheme {
        // The anonymous listener has to implement onSearchPatient because the interface requires
        // it, even though this dialog never calls it.
        NewPatientVisitDialog(object : NewTranscriptDialogListener {
            override fun onStartRecording(patientName: String) {
                // do nothing
            }

            override fun onSearchPatient(patientName: String) {
                // do nothing
            }

            override fun onDismiss() {
                // do nothing
            }
        })
    }
}
