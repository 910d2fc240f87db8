/*
 * Renders a form where the user types an office name and a phone number, with an optional centred
 * title and subtitle above it. The form holds no state of its own: both field values come from the
 * caller, and edits go back out only through the two callbacks. Both fields hide the soft keyboard
 * on their IME action. LabeledText draws each field label with a trailing asterisk.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.DialerTextField
import wbmd.mobile.dialer.ui.theme.DialerTheme

/**
 * title and subTitle are each shown only when non-null, and the caller's modifier is merged into
 * the column's own chain rather than replacing it.
 */
@Composable
internal fun AddOfficeNumber(
    modifier: Modifier = Modifier,
    title: String?,
    subTitle: String? = null,
    officeName: TextFieldValue,
    phoneNumber: TextFieldValue,
    onOfficeNameChange: (TextFieldValue) -> Unit,
    onPhoneNumberChanged: (TextFieldValue) -> Unit,
) {
    // The controller can be null, so the IME handlers use a safe call and simply do nothing in
    // that case.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The order matters here. The background is applied before the caller's modifier, so it also
    // covers any padding the caller adds. The IME inset padding comes last, so the content is
    // pushed above the on-screen keyboard while the background still fills the area behind it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.background)
            .then(modifier)
            .padding(WindowInsets.ime.asPaddingValues()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // When title is null no header is drawn, but the 20.dp spacer below still leaves a gap at
        // the top.
        title?.let {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = it,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    color = Theme.colors.secondary,
                    textAlign = TextAlign.Center,
                )
            )
        }

        // The vertical padding gives 12.dp above and below the subtitle, and it is added only when
        // a subtitle is present.
        subTitle?.let {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                text = subTitle,
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Theme.colors.secondary,
                    textAlign = TextAlign.Center,
                )
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
        // The asterisk marks the field as required, but nothing in this form checks that either
        // field is filled.
        LabeledText(R.string.dialer_office_name)
        DialerTextField(
            modifier = Modifier.padding(top = 6.dp),
            value = officeName,
            onValueChange = onOfficeNameChange,
            onImeAction = { keyboardController?.hide() }
        )
        Spacer(modifier = Modifier.height(22.dp))
        LabeledText(R.string.dialer_phone_number)
        // KeyboardType.Phone asks the IME for a phone-style keypad; it does not filter what the
        // caller receives.
        DialerTextField(
            modifier = Modifier.padding(top = 6.dp),
            value = phoneNumber,
            keyboardType = KeyboardType.Phone,
            onValueChange = onPhoneNumberChanged,
            onImeAction = { keyboardController?.hide() }
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.dialer_phone_number_descriptiom),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = Theme.colors.secondary,
                textAlign = TextAlign.Start,
            )
        )
    }
}

/**
 * Builds one Text from two spans. The resource string is bolded and keeps the secondary colour
 * from the base style, because its span sets no colour. The asterisk span overrides the colour
 * with the theme's error colour. For example, a resource reading "Office name" renders as "Office
 * name*" with only the asterisk in the error colour.
 */
@Composable
fun LabeledText(textId: Int, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier.fillMaxWidth(),
        text = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringResource(id = textId))
            }
            withStyle(style = SpanStyle(color = Theme.colors.error, fontWeight = FontWeight.Bold)) {
                append("*")
            }
        },
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            color = Theme.colors.secondary,
            textAlign = TextAlign.Start,
        )
    )
}

@PhonePreview
@Composable
private fun AddOfficeNumberPreview() = DialerTheme {
}
