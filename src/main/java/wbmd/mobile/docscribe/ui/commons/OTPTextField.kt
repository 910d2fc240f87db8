/*
 * Shows a numeric one-time-code entry as a row of digit slots drawn over a BasicTextField, with
 * the typed text held by the caller through value and onTextChanged. OTPTextField registers an SMS
 * code autofill node, caps edits at numDigits and clears focus once the code is full. Its
 * decoration box builds one slot per digit and hands each to OutlinedDigitContainer or
 * UnderlinedDigitContainer according to digitContainerStyle. Both helpers take the style's border
 * color and width for the slot's state and animate changes over 200 ms.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OTPTextField(
    value: String,
    modifier: Modifier = Modifier,
    onTextChanged: (String) -> Unit,
    numDigits: Int = 4,
    isMasked: Boolean = false,
    mask: @Composable (() -> Unit)? = null,
    digitContainerStyle: DigitContainerStyle = DigitContainerStyle.Underlined(),
    textStyle: TextStyle = MaterialTheme.typography.titleLarge.copy(fontSize = 12.sp),
    isError: Boolean = false
) {
    val focusManager = LocalFocusManager.current
    // Autofilled text goes straight to onTextChanged, not through the length check in
    // onValueChange below.
    val node   = AutofillNode(autofillTypes = listOf(AutofillType.SmsOtpCode), onFill = onTextChanged)
    val autofill     = LocalAutofill.current
    val autofillTree = LocalAutofillTree.current
    autofillTree += node

    BasicTextField(value = value, onValueChange = {
        if (it.length <= numDigits) {
            onTextChanged(it)
        }

        if (it.length >= numDigits) {
            // This runs even for a rejected over-long paste such as "12345". Losing focus also
            // cancels autofill through onFocusChanged below.
            focusManager.clearFocus()
        }
    }, modifier = modifier
        .fillMaxWidth()
        .onGloballyPositioned {
            // Window coordinates let the autofill service place its suggestion next to the field.
            node.boundingBox = it.boundsInWindow()
        }
        .onFocusChanged {
            // LocalAutofill can be null, so nothing happens without it; a request is made on
            // gaining focus and cancelled on losing it.
            autofill?.run { if (it.isFocused) requestAutofillForNode(node) else cancelAutofillForNode(node) }
        }, keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done
    ), decorationBox = {
        Row(horizontalArrangement = Arrangement.SpaceEvenly) {
            // The slot count follows numDigits, not value, so extra characters in value are not
            // drawn.
            repeat(numDigits) { index ->
                val digit = when {
                    index >= value.length -> ""
                    else -> value[index].toString()
                }

                // Marks the next slot to fill, not the real focus: for value "12" only slot 2 is
                // highlighted, and a full code highlights none.
                val isLastDigit = value.length == index

                // Each slot has weight 1 between two 0.1 spacers, so adjacent slots are 0.2 of a
                // slot apart and there is 0.1 at each end.
                Spacer(modifier = Modifier.weight(0.1f))

                when (digitContainerStyle) {
                    is DigitContainerStyle.Outlined -> OutlinedDigitContainer(
                        this, digitContainerStyle, isMasked, isLastDigit, digit, mask, textStyle, isError
                    )

                    is DigitContainerStyle.Underlined -> UnderlinedDigitContainer(
                        this, digitContainerStyle, isMasked, isLastDigit, digit, mask, textStyle, isError
                    )
                }

                Spacer(modifier = Modifier.weight(0.1f))
            }
        }
    })
}

/**
 * Draws one square slot with a border in outlined.shape; isFocused here is the next-slot flag from
 * OTPTextField.
 */
@Composable
private fun OutlinedDigitContainer(
    scope: RowScope,
    outlined: DigitContainerStyle.Outlined,
    isMasked: Boolean = true,
    isFocused: Boolean,
    digit: String,
    mask: @Composable (() -> Unit)? = null,
    textStyle: TextStyle,
    isError: Boolean = false
) {
    // The target changes with isFocused and isError, and the change is animated rather than
    // applied at once.
    val borderColor = animateColorAsState(
        targetValue = outlined.borderColor(isFocused, isError), animationSpec = tween(200), label = "Border Color"
    )
    val borderWidth = animateDpAsState(
        targetValue = outlined.borderWidth(isFocused), animationSpec = tween(200), label = "BorderWidth"
    )

    // weight is only available in RowScope, which is why the caller passes its scope in.
    with(scope) {
        // aspectRatio(1f) sets the height equal to the width that weight gives, and clipping to
        // the shape keeps the content inside the border.
        Box(modifier = Modifier
            .weight(1f)
            .aspectRatio(1f)
            .clip(outlined.shape)
            .border(borderWidth.value, borderColor.value, outlined.shape)
            .background(outlined.containerColor, outlined.shape)
            .padding(2.dp), contentAlignment = Alignment.Center
        ) {
            // Only filled slots are masked; empty slots still show an empty Text, so every slot
            // keeps the same layout.
            if (isMasked && digit.isNotBlank()) {
                if (mask != null) {
                    mask()
                } else {
                    // With no mask supplied, an 8 dp circle in the theme's secondary color stands
                    // in for each digit.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.secondary)
                    )
                }
            } else {
                // wrapContentHeight inside the full-height box centers the digit vertically.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(bottom = 0.dp)
                        .wrapContentHeight(),
                    text = digit,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * Same as OutlinedDigitContainer, but with no fill or shape: only a line along the bottom edge
 * marks the slot.
 */
@Composable
private fun UnderlinedDigitContainer(
    scope: RowScope,
    underlined: DigitContainerStyle.Underlined,
    isMasked: Boolean = true,
    isFocused: Boolean,
    digit: String,
    mask: @Composable (() -> Unit)? = null,
    textStyle: TextStyle,
    isError: Boolean = false
) {
    val borderColor = animateColorAsState(
        targetValue = underlined.borderColor(isFocused, isError), animationSpec = tween(200), label = "Border Color"
    )
    val borderWidth = animateDpAsState(
        targetValue = underlined.borderWidth(isFocused), animationSpec = tween(200), label = "BorderWidth"
    )

    with(scope) {
        Box(modifier = Modifier
            .weight(1f)
            .aspectRatio(1f)
            .drawBehind {
                // The line runs along y = size.height, so half of its stroke lies below the box.
                // The animated values are read while drawing, so the animation only redraws the
                // slot.
                drawLine(
                    brush = SolidColor(borderColor.value),
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = borderWidth.value.toPx()
                )
            }
            .padding(2.dp), contentAlignment = Alignment.Center
        ) {
            // The same masking rule as the outlined slot: a mask appears only once the slot holds
            // a digit.
            if (isMasked && digit.isNotBlank()) {
                if (mask != null) {
                    mask()
                } else {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.secondary)
                    )
                }
            } else {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(bottom = 0.dp)
                        .wrapContentHeight(),
                    text = digit,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = textStyle
                )
            }
        }
    }
}
