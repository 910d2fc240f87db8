/*
 * Draws a pill-shaped clickable card holding a text label followed by an icon, with the label,
 * icon and both colors supplied as Android resource IDs. The caller's modifier is applied to the
 * card, which is fixed at 40 dp tall, and tapping anywhere on the card invokes onClick.
 */
package com.welrafen.conversationalai.ui.floatingactionbutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Every Int parameter is a resource ID, resolved during composition by stringResource,
 * painterResource or colorResource.
 */
@Composable
fun ConversationalAIFAB(
    modifier : Modifier = Modifier,
    text : Int,
    searchIcon : Int,
    textColor  :  Int,
    buttonColor : Int,
    onClick : () -> Unit
) {
    Box(contentAlignment = Alignment.TopStart)     {
        // A 999 dp corner radius is far larger than half the 40 dp height, so Compose clamps it
        // and the ends become full semicircles.
        Card(
            onClick = onClick,
            modifier = modifier
                .height(40.dp),
            shape = RoundedCornerShape(999.dp),
            colors = CardDefaults.cardColors(
                colorResource(buttonColor)
            )
        ) {
            // Filling the 40 dp height and subtracting 8 dp of vertical padding on each side
            // leaves 24 dp, in which the label and icon are centred, with 8 dp between them.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(text),
                    style = MaterialTheme.typography.titleMedium.copy(colorResource(textColor)))
                Image(
                    painter = painterResource(searchIcon),
                    contentDescription = "Search Icon"
                )
            }

        }
    }

}
