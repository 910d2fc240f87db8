package wbmd.mobile.dialer.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Text field that passes the full TextFieldValue to onValueChange without trimming, so selection
 * and composition reach the caller unchanged. The IME action is always Done, and keyboardType is
 * the only keyboard setting a caller can change.
 */
@Composable
fun DialerTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (TextFieldValue) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null, // Optional leading icon
    trailingIcon: @Composable (() -> Unit)? = null, // Optional trailing icon
    placeHolder: @Composable (() -> Unit)? = null, // Optional placeholder
    onTap: (() -> Unit)? = null // Called when the field is clicked
    , onImeAction: (() -> Unit)? = null // Called on the IME "Done" action

) {
    // The caller's modifier comes first, so its settings apply before the fixed width, background,
    // border and click handler added here. The outline comes only from the border modifier,
    // because every indicator color below is transparent.
    TextField(
        value = value,
        onValueChange = {
            onValueChange.invoke(it)
        },
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Theme.colors.background,
                shape = RoundedCornerShape(4.dp) // Background shape
            )
            .border(1.dp, Theme.colors.outline, shape = RoundedCornerShape(4.dp))
            .clickable(
                onClick = {
                    onTap?.invoke()
                }),
        enabled = enabled,
        readOnly = readOnly,
        placeholder = placeHolder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboardType,
            imeAction = ImeAction.Done      // Show "Done" button
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onImeAction?.invoke()
            }
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Theme.colors.secondary,                      // Text color when focused
            unfocusedTextColor = Theme.colors.secondary,                    // Text color when not focused
            disabledTextColor = Theme.colors.outline,                       // Text color when disabled
            focusedContainerColor = Theme.colors.background,                // Background when focused
            unfocusedContainerColor = Theme.colors.background,              // Background when not focused
            disabledContainerColor = Color.Transparent,             // Background when disabled
            focusedIndicatorColor = Color.Transparent,              // Remove indicator when focused
            unfocusedIndicatorColor = Color.Transparent,            // Remove indicator when not focused
            disabledIndicatorColor = Color.Transparent,             // Remove indicator when disabled
            errorIndicatorColor = Color.Transparent                 // Remove indicator when in error state
        )
    )
}

/**
 * String field whose keyboardOptions can be replaced. onDone only fires if the options passed in
 * still use ImeAction.Done, since KeyboardActions.onDone reacts to that action alone.
 */
@Composable
fun InputTextField(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        imeAction = ImeAction.Done,
    ),
    leadingIcon: @Composable (() -> Unit)? = null, // Optional leading icon
    trailingIcon: @Composable (() -> Unit)? = null, // Optional trailing icon
    placeHolder: @Composable (() -> Unit)? = null, // Optional placeholder
    onTap: (() -> Unit)? = null // Called when the field is clicked
    , onDone: (() -> Unit)? = null // Called on the IME "Done" action
    , onValueChange: (String) -> Unit,
) {
    // Leading whitespace is removed before the caller sees the text, so "  ab" arrives as "ab".
    // Typing a space into an empty field reports "", so nothing appears. Spaces after the first
    // visible character are kept.
    TextField(
        value = text,
        onValueChange = {
            onValueChange.invoke(it.trimStart())
        },
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Theme.colors.background,
                shape = RoundedCornerShape(4.dp) // Background shape
            )
            .border(1.dp, Theme.colors.outline, shape = RoundedCornerShape(4.dp))
            .clickable(
                onClick = {
                    onTap?.invoke()
                }),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        placeholder = placeHolder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(
            onDone = {
                onDone?.invoke()
            }
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Theme.colors.secondary,                      // Text color when focused
            unfocusedTextColor = Theme.colors.secondary,                    // Text color when not focused
            disabledTextColor = Theme.colors.outline,                       // Text color when disabled
            focusedContainerColor = Theme.colors.background,                // Background when focused
            unfocusedContainerColor = Theme.colors.background,              // Background when not focused
            disabledContainerColor = Color.Transparent,             // Background when disabled
            focusedIndicatorColor = Color.Transparent,              // Remove indicator when focused
            unfocusedIndicatorColor = Color.Transparent,            // Remove indicator when not focused
            disabledIndicatorColor = Color.Transparent,             // Remove indicator when disabled
            errorIndicatorColor = Color.Transparent                 // Remove indicator when in error state
        )
    )
}

/**
 * Search variant with no border. Its background stays primaryContainer in every state, including
 * disabled, whereas the other two fields make the disabled container transparent and let the
 * modifier background show through.
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onValueChange: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null, // Optional leading icon
    trailingIcon: @Composable (() -> Unit)? = null, // Optional trailing icon
    placeHolder: @Composable (() -> Unit)? = null, // Optional placeholder
    onTap: (() -> Unit)? = null // Called when the field is clicked
    , onDone: (() -> Unit)? = null // Called on the IME "Done" action

) {
    // The text is trimmed at the start in the same way as in InputTextField.
    TextField(
        value = value,
        onValueChange = {
            onValueChange.invoke(it.trimStart())
        },
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Theme.colors.primaryContainer,
                shape = RoundedCornerShape(8.dp) // Background shape
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                onClick = {
                    onTap?.invoke()
                }),
        enabled = enabled,
        readOnly = readOnly,
        placeholder = placeHolder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onDone?.invoke()
            }
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Theme.colors.secondary,                      // Text color when focused
            unfocusedTextColor = Theme.colors.secondary,                    // Text color when not focused
            disabledTextColor = Theme.colors.outline,                       // Text color when disabled
            focusedContainerColor = Theme.colors.primaryContainer,          // Background when focused
            unfocusedContainerColor = Theme.colors.primaryContainer,        // Background when not focused
            disabledContainerColor = Theme.colors.primaryContainer,         // Background when disabled
            focusedIndicatorColor = Color.Transparent,              // Remove indicator when focused
            unfocusedIndicatorColor = Color.Transparent,            // Remove indicator when not focused
            disabledIndicatorColor = Color.Transparent,             // Remove indicator when disabled
            errorIndicatorColor = Color.Transparent                 // Remove indicator when in error state
        )
    )
}

/**
 * Static preview: onValueChange ignores input, so the shown text never changes.
 */
@PhonePreview
@Composable
private fun DialerTextFieldPreview(
) {
    // The value is not empty, so Material3 hides the placeholder and "Enter text" does not appear.
    // Use an empty TextFieldValue to preview the placeholder.
    val value = TextFieldValue("Hello")

    DialerTextField(
        value = value,
        onValueChange = {},
        placeHolder = {
            Text("Enter text")
        }
    )
}
