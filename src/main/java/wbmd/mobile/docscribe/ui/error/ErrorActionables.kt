/*
 * Builds the rounded, full-width action buttons that error screens show under their message, in
 * three layouts: a filled button above an outlined one, two such buttons that each fire at most
 * once, and a single filled button. Every layout is a Column filling the width with 16dp padding,
 * and every button adds 16dp of top padding. Callers pass only labels and click lambdas. The
 * two-button layouts leave out a button when its label, or for the guarded pair its action, is
 * null. Two private previews render the single-button and filled-plus-outlined layouts with no-op
 * actions.
 */
package wbmd.mobile.docscribe.ui.error

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Draws the filled positive button only when positiveTxt is non-null, and always draws the
 * outlined negative button below it. Both buttons call their lambda on every press with no guard,
 * so a double tap runs the action twice.
 */
@Composable
fun PositiveNegativeButtons(
    positiveTxt: String? = null,
    positiveAction:()-> Unit,
    negativeTxt: String,
    negativeActionColor: Color = Theme.colors.error,
    negativeAction:()-> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the last button gets this bottom padding, so with the Column's own 16dp there are
        // 32dp between the negative button and the bottom edge.
        val negTxtPadding = 16.dp

        // When positiveTxt is null, positiveAction is still required but can never be invoked.
        positiveTxt?.let {
            Button(
                onClick = {
                    positiveAction()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .background(
                        color = Theme.colors.primary,
                        shape = RoundedCornerShape(999.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = Theme.colors.primary, // Border color
                        shape = RoundedCornerShape(999.dp)
                    ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                )
            )
            {
                Text(
                    text = positiveTxt,
                    color = Theme.colors.onPrimary
                )
            }
        }

        // The container is transparent, so negativeActionColor shows only in the border and the
        // label; it defaults to the theme's error color.
        Button(
            onClick = {
                negativeAction()
            },
            modifier = Modifier.fillMaxWidth()
                .padding(top = 16.dp, bottom = negTxtPadding)
                .border(
                    width = 1.dp,
                    color = negativeActionColor,
                    shape = RoundedCornerShape(999.dp)
                ),
            colors = ButtonDefaults.textButtonColors(
                containerColor = Color.Transparent
            ),
        ) {
            Text(
                text = negativeTxt,
                color = negativeActionColor
            )
        }
    }

}

/**
 * A button is shown only when both its label and its action are non-null. On a press, the action
 * runs only if its conditional returns true and that button's flag is still false. A false
 * conditional leaves the flag unset, so the user can press again later. The conditional is
 * evaluated on every press, even after the action has run.
 */
@Composable
fun PositivePositiveButtons(
    positiveTxt1: String? = null,
    positiveAction1Conditional: ()-> Boolean = { true },
    positiveAction1:(()-> Unit)? = null ,
    positiveTxt2: String? = null,
    positiveAction2Conditional: ()-> Boolean = { true },
    positiveAction2:(()-> Unit)? = null ,

    ) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each action runs at most once
        var action1Clicked by remember{ mutableStateOf(false) }
        // These flags are kept with remember, so they survive recomposition. They reset when this
        // composable leaves the composition or the activity is recreated, and then each action can
        // run once more.
        var action2Clicked by remember{ mutableStateOf(false) }
        val action2TxtPadding = 16.dp

            positiveAction1?.let {
                positiveTxt1?.let {
                    Button(
                        onClick = {
                            if(positiveAction1Conditional() && (!action1Clicked)) {
                                action1Clicked = true
                                positiveAction1()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 16.dp)
                            .background(
                                color = Theme.colors.primary,
                                shape = RoundedCornerShape(999.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = Theme.colors.primary, // Border color
                                shape = RoundedCornerShape(999.dp)
                            ),
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = Theme.colors.primary,
                            disabledContainerColor = Theme.colors.inversePrimary
                        )
                    )
                    {
                        Text(
                            text = positiveTxt1,
                            color = Theme.colors.onPrimary
                        )
                    }
                }
            }
            positiveAction2?.let {
                positiveTxt2?.let {
                    Button(
                        onClick = {
                            if(positiveAction2Conditional() && (!action2Clicked)){
                                action2Clicked = true
                                positiveAction2()
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(top = 16.dp, bottom = action2TxtPadding)
                            .border(
                                width = 1.dp,
                                color = Theme.colors.primary, // Border color
                                shape = RoundedCornerShape(
                                    999.dp
                                )
                            ),
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = Color.Transparent
                        ),
                    ) {
                        Text(
                            text = positiveTxt2,
                            color = Theme.colors.primary
                        )
                    }
                }
            }
    }

}

/**
 * Shows one filled pill button that calls positiveAction on every press, with no conditional or
 * once-only flag.
 */
@Composable
fun PositiveButton(
    positiveTxt: String,
    positiveAction:()-> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

            Button(
                onClick = {
                    positiveAction()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .background(
                        color = Theme.colors.primary,
                        shape = RoundedCornerShape(999.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = Theme.colors.primary, // Border color
                        shape = RoundedCornerShape(999.dp)
                    ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                )
            )
            {
                Text(
                    text = positiveTxt,
                    color = Theme.colors.onSecondary
                )
            }
        }

}

@PhonePreview
@Composable
private fun PositiveButtonPreview() {
    // Preview of the single button with a no-op action.
    PositiveButton(
        positiveTxt = "Retry",
        positiveAction = {}
    )
}

@PhonePreview
@Composable
private fun PositiveNegativeButtonPreview() {
    // Preview that leaves negativeActionColor unset, so the negative button renders in the theme's
    // default error color.
    PositiveNegativeButtons(
        positiveTxt = "Retry",
        positiveAction = {},
        negativeTxt = "Delete Recording?",
        negativeAction = {}
    )
}
