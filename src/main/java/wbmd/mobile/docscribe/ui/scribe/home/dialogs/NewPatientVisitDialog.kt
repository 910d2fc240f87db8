/*
 * A Compose dialog that asks for a patient name before recording and passes the entered name to
 * the listener's onStartRecording. Dismissing the dialog, through the system dismiss request or
 * the close icon, calls the listener's onDismiss. The isTestVisit flag switches the title, consent
 * text and button label to their test variants and pre-fills the name field. The typed name is
 * held in local remembered state, which also decides whether the button is enabled and which
 * colour its label uses.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ScribeTextField
import wbmd.mobile.docscribe.ui.scribe.home.NewTranscriptDialogListener

/**
 * Nothing here hides the dialog itself: it stays on screen while this function is composed, so the
 * caller must stop composing it in response to either listener callback.
 */
@Composable
fun NewPatientVisitDialog(isTestVisit: Boolean = false, listener: NewTranscriptDialogListener) {

    // Dialog raises this on a back press or a tap outside, and it goes to the same onDismiss as
    // the close icon.
    Dialog(onDismissRequest = { listener.onDismiss() }) {
        Column(
            modifier = Modifier
                .background(Theme.colors.background, Theme.shapes.large)
                .padding(16.dp)
        ) {
            // The title takes weight(1f), so it fills the width left over and wraps there, keeping
            // the close icon at the end of the row.
            Row(modifier = Modifier.fillMaxWidth()) {

                Text(
                    text = if (isTestVisit) stringResource(R.string.docs_test_finish_test_recording) else stringResource(
                        R.string.docs_finish_recording
                    ), modifier = Modifier.weight(1f), style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                        lineHeight = 24.sp
                    )
                )
                // The content description is a fixed literal, not a string resource.
                Icon(painter = painterResource(R.drawable.docscribe_close),
                    contentDescription = "close",
                    modifier = Modifier.clickable { listener.onDismiss() },
                    tint = Theme.colors.secondary)
            }
            // An empty Spacer with top padding takes up that padding as height, here 16dp.
            Spacer(Modifier.padding(top = 16.dp))
            Row {
                Text(
                    text = stringResource(R.string.docs_patient_name),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 20.sp
                    )
                )
                // The asterisk marks the name as required, matching the rule that disables the
                // button while the name is blank.
                Text(
                    text = stringResource(R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    style = TextStyle(
                        color = Theme.colors.onTertiary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 16.sp
                    )
                )
            }

            Spacer(Modifier.padding(top = 8.dp))
            // remember has no keys, so the initial value is computed once per entry into
            // composition and a later change to isTestVisit does not reset the text. For example,
            // a test visit opens with "Scribe Test Visit" and an enabled button, while a regular
            // visit opens blank with the button disabled.
            var textValue = remember { mutableStateOf(if (isTestVisit) "Scribe Test Visit" else "") }
            // This is a controlled field: each edit writes the state, which recomposes the button
            // and its label.
            ScribeTextField(value = textValue.value,
                onValueChange = { textValue.value = it })

            Spacer(Modifier.padding(top = 16.dp))

            Text( text = if (isTestVisit) {stringResource(R.string.docs_obtain_patient_consent_test)} else {stringResource(R.string.docs_obtain_patient_consent)},
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            )

            Spacer(Modifier.padding(top = 16.dp))

            val btnText = if (isTestVisit) stringResource(R.string.docs_finish_test_rec) else stringResource(R.string.docs_finish_rec)
            // isBlank keeps the button disabled for whitespace-only input such as "   ". The name
            // passed on click is not trimmed, so " Ann " reaches onStartRecording as typed.
            Button(
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                ),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    listener.onStartRecording(textValue.value)
                },
                enabled = !textValue.value.isBlank(),
            ) {
                // The label colour repeats the enabled condition, because the button colours set
                // only the container colours.
                Text(
                    text = btnText,
                    style = TextStyle(
                        color = if (!textValue.value.isBlank()) Theme.colors.onPrimary else Theme.colors.onSecondary,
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
 * The preview uses the default isTestVisit = false, so it shows an empty field and a disabled
 * button, and both listener callbacks do nothing.
 */
@PhonePreview
@Composable
private fun NewPatientVisitPreview() {
    ScribeTheme {
        NewPatientVisitDialog(listener = object : NewTranscriptDialogListener {
            override fun onStartRecording(patientName: String) {
                //do nothing
            }

            override fun onDismiss() {
                //do nothing
            }

        })
    }
}
