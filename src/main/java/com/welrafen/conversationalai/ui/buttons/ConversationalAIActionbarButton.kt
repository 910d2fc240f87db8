/*
 * Draws a Material 3 button for an action bar that shows an icon followed by a text label. The
 * colors, label and icon are all looked up from Android resource ids each time the button
 * composes. The caller supplies the shape and the click handler, and the icon defaults to a small
 * search drawable.
 */
package com.welrafen.conversationalai.ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R

/**
 * buttonColorRes sets only the container color; textColorRes colors the label alone and leaves the
 * icon untouched.
 */
@Composable
public fun ConversationalAIActionbarButton(
    modifier: Modifier = Modifier,
    buttonColorRes: Int,
    textColorRes: Int,
    textRes: Int,
    iconRes: Int = R.drawable.ic_conversational_ai_search_small,
    buttonShape: Shape,
    onClick: () -> Unit,
) {
    val buttonColor = colorResource(buttonColorRes)
    val textColor = colorResource(textColorRes)
    val icon = painterResource(iconRes)
    val text = stringResource(textRes)

    // Content padding is zero, so any inner spacing comes from the caller's modifier and the 3 dp
    // gap between the icon and the label.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = buttonShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor,
        ),
        contentPadding = PaddingValues(0.dp),
        content = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.wrapContentSize(),
            ) {
                Image(
                    painter = icon,
                    contentDescription = "Icon",
                )
                // The label color is set by copying titleMedium with textColor, which overrides
                // the button's content color.
                Text(
                    text = text,
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = textColor,
                    ),
                )
            }
        },
    )
}
