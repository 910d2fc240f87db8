/*
 * Stacks full-width, pill-shaped action buttons in a column with 16dp padding: a filled
 * primary-coloured button for the main action, and a transparent, outlined button for a second or
 * negative action. Each composable only lays out buttons and hands clicks to the caller's lambdas,
 * except PositivePositiveButtons, which filters clicks first. There, a caller-supplied condition
 * and a remembered clicked flag decide whether a tap reaches the callback. The two private
 * previews render the single-button and positive/negative layouts with empty callbacks.
 */
package wbmd.mobile.docscribe.ui.scribe.error

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * The positive button is optional and shown only when positiveTxt is non-null, while the negative
 * button is always drawn; its outline and label both take negativeActionColor, which defaults to
 * the theme's error colour.
 */
@Composable
fun PositiveNegativeButtons(
    positiveTxt: String? = null,
    positiveAction: () -> Unit,//is callback
    negativeTxt: String,
    negativeActionColor: Color = Theme.colors.error,
    negativeAction: () -> Unit//is callback
) {
    //clickable calls the passed lambda
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
    ) {
        // When positiveTxt is null, only the outlined negative button remains. Its top padding
        // then sits directly under the column padding.
        positiveTxt?.let {
            Button(
                onClick = positiveAction,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .background(Theme.colors.primary, RoundedCornerShape(999.dp))
                    .border(1.dp, Theme.colors.primary, RoundedCornerShape(999.dp)),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                )
            ) {
                Text(text = it, color = Theme.colors.onPrimary)
            }
        }
        // The 999dp corner radius is far larger than half the button height, so the ends come out
        // fully rounded. The same shape is used for every button here.
        Button(
            onClick = negativeAction,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
                .border(
                    1.dp,
                    negativeActionColor,
                    RoundedCornerShape(999.dp)
                ),
            colors = ButtonDefaults.textButtonColors(
                containerColor = Color.Transparent,
            )
        ) {
            Text(text = negativeTxt, color = negativeActionColor)
        }
    }


}
/**
 * A button appears only when both its text and its action are given, so passing neither pair
 * renders an empty padded column.
 */
@Composable
fun PositivePositiveButtons(
    positiveTxt1: String? = null,
    positiveAction1Conditional:() -> Boolean = { true },
    positiveAction1: (() -> Unit)? = null,//is callback
    positiveTxt2: String? = null,
    positiveAction2Conditional:() -> Boolean = { true },
    positiveAction2: (() -> Unit)? = null //is callback
) {

    //clickable calls the passed lambda
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
    ) {
        // each action runs at most once
        val clicked1 = remember { mutableStateOf(false) }
        val clicked2 = remember { mutableStateOf(false) }
        // If either the action or the text is null, the button is left out entirely and reserves
        // no space.
        if(positiveAction1 != null  && positiveTxt1 != null) {
            Button(
                onClick = {
                    if(positiveAction1Conditional()&&!clicked1.value){
                        // The flag is set only after the condition passes. If the condition
                        // returns false, the tap is ignored and the flag stays false. For example,
                        // a false first tap followed by a true second tap runs the action once on
                        // the second tap, and any third tap is ignored. The flag lives only in
                        // remember, so it resets when this composable leaves the composition.
                        clicked1.value = true
                        positiveAction1()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .background(Theme.colors.primary, RoundedCornerShape(999.dp))
                    .border(1.dp, Theme.colors.primary, RoundedCornerShape(999.dp)),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                )
            ) {
                Text(text = positiveTxt1, color = Theme.colors.onPrimary)
            }
        }

        // The second button uses the same guard with its own flag and condition, so the two
        // actions are tracked independently and each can fire once.
        if(positiveAction2 != null  && positiveTxt2 != null) {
            Button(
                onClick = {
                    if(positiveAction2Conditional()&&!clicked2.value){
                        clicked2.value = true
                        positiveAction2()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp)
                    .border(
                        1.dp,
                        Theme.colors.primary,
                        RoundedCornerShape(999.dp)
                    ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent,
                )
            ) {
                Text(text = positiveTxt2, color = Theme.colors.primary)
            }
        }
    }


}
/**
 * A single filled button with no condition or click guard; every tap calls positiveAction.
 */
@Composable
fun PositiveButton(
    positiveTxt: String,
    positiveAction: () -> Unit//is callback
) {
    //clickable calls the passed lambda
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
    ) {
        Button(
            onClick = positiveAction,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 16.dp)
                .background(Theme.colors.primary, RoundedCornerShape(999.dp))
                .border(1.dp, Theme.colors.primary, RoundedCornerShape(999.dp)),
            colors = ButtonDefaults.textButtonColors(
                containerColor = Theme.colors.primary,
                disabledContainerColor = Theme.colors.inversePrimary
            )
        ) {
            Text(text = positiveTxt, color = Theme.colors.onSecondary)
        }
    }


}

@PhonePreview
@Composable
private fun PositiveButtonPreview() {
    PositiveButton(
        "Retry",
        positiveAction = {},
    )
}
@PhonePreview
@Composable
private fun PositiveNegativeButtonPreview() {
    // "Retry" fills positiveTxt and "Delete Recording?" fills negativeTxt by position, so the
    // named arguments must stay in their declared order for this mixed call to compile.
    PositiveNegativeButtons(
        "Retry",
        positiveAction = {},
        "Delete Recording?",
        negativeAction = {},
    )
}
