/*
 * Asks the user to confirm deleting an office number and reports the answer through one callback.
 * Delete passes true, while Cancel or any other dismissal passes false. Passing null shows
 * nothing, so the caller controls visibility by setting or clearing the number. A preview renders
 * the dialog with a sample number under the dialer theme.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.dialogs

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun DeleteOfficeNumberDialog(officeNumber: OfficeNumber?, onDismiss: (Boolean) -> Unit) {
    // When the caller clears the number, the next recomposition removes the dialog without calling
    // onDismiss.
    if (officeNumber != null) {
        // Back presses and taps outside the dialog are handled here and count as a cancel, so they
        // also report false.
        AlertDialog(
            onDismissRequest = { onDismiss(false) },
            confirmButton = {
                Button(
                    onClick = { onDismiss(true) },
                    modifier = Modifier
                        .height(48.dp)
                        .padding(top = 6.dp, bottom = 6.dp),
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                ) {
                    // The Delete label uses the theme's error colour, while the Cancel label uses
                    // primary.
                    Text(
                        text = stringResource(R.string.dialer_delete),
                        color = Theme.colors.error
                    )
                }
            },
            dismissButton = {
                Button(
                    onClick = { onDismiss(false) },
                    modifier = Modifier
                        .height(48.dp)
                        .padding(top = 6.dp, bottom = 6.dp),
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                ) {
                    Text(
                        text = stringResource(R.string.dialer_cancel),
                        color = Theme.colors.primary
                    )
                }
            },
            title = {},
            text = {
                Text(
                    text = buildAnnotatedString {
                        // This span covers the whole message, so its bold weight overrides the
                        // Normal weight set in the TextStyle below.
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            // The office name is formatted into the string resource; officeNumber
                            // is already known to be non-null inside the if.
                            append(
                                stringResource(
                                    R.string.dialer_delete_phone_office_title,
                                    officeNumber.officeName
                                )
                            )
                        }
                    },
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.25.sp,
                        lineHeight = 20.sp
                    )
                )
            },
            shape = Theme.shapes.small,
            containerColor = Theme.colors.background
        )
    }
}


@PhonePreview
@Composable
private fun DeleteOfficeNumberDialogPreview() {
    DialerTheme {
        // Only a name and a phone number are given, so the other OfficeNumber fields keep their
        // defaults.
        val number = OfficeNumber(officeName = "Office Name", phoneNumber = "1234567890")
        // The callback does nothing, so neither button has any effect in the preview.
        DeleteOfficeNumberDialog(officeNumber = number, onDismiss = {})
    }
}
