/*
 * Shows a rounded card that labels and displays an office name and a formatted phone number, with
 * an edit icon in its top-right corner. An outer Box stacks a text block and the icon. An inner
 * Box holds a column of label/value text pairs. Tapping the icon hands control back to the caller
 * through onEditClick.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.DialerIcon
import wbmd.mobile.dialer.common.DialerIcons
import wbmd.mobile.dialer.ui.theme.DialerTheme
import wbmd.mobile.dialer.utils.KeypadTools

/**
 * Stateless: the card only displays the values it is given, and any editing is left to the caller
 * via onEditClick.
 */
@Composable
fun OfficeCard(officeName: String, phoneNumber: String, onEditClick: () -> Unit) {
    // contentAlignment TopEnd applies to this Box's direct children, which puts the DialerIcon at
    // the top-right; the inner Box is declared first, so the icon is drawn on top of it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Theme.colors.primaryContainer,
                RoundedCornerShape(16.dp)
            )
            .padding(12.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        // Uses the same background and shape as the outer Box, and its 8dp padding adds to the
        // outer 12dp, so the text sits 20dp in from the card edge; because it fills the full
        // width, the icon overlaps its area rather than sitting beside it.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(
                Theme.colors.primaryContainer,
                RoundedCornerShape(16.dp)
            )
            .padding(8.dp),
            contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.dialer_office_name),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = officeName,
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )

                // The 28dp gap separates the office pair from the phone pair.
                Spacer(modifier = Modifier.height(28.dp))

                // Weight 700 is the same weight as FontWeight.Bold, which the first label uses.
                Text(
                    text = stringResource(id = R.string.dialer_phone_number),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700.toInt())
                )

                // The raw phoneNumber is shown only after passing through
                // KeypadTools.formatPhoneNumber.
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = KeypadTools.formatPhoneNumber(phoneNumber),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // Both the clickable modifier and the onClick parameter call the same onEditClick
        // callback.
        DialerIcon(
            icon = DialerIcons.EDIT,
            modifier = Modifier
                .clickable {
                    onEditClick.invoke()
                },
            onClick = {
                onEditClick.invoke()
            })
    }
}

@PhonePreview
@Composable
private fun OfficeCardPreview() {
    // Wrapped in DialerTheme because the card reads its colors from Theme.colors.
    DialerTheme {
        OfficeCard(
            officeName = "Test office",
            phoneNumber = "1234567890",
            onEditClick = {})
    }
}
