/*
 * Draws a pill-shaped clickable card that shows a text label followed by an icon. The text, icon
 * and both colors come in as resource ids and are resolved during composition. A tap anywhere on
 * the card calls onClick.
 */
package com.welrafen.conversationalai.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

@Composable
fun ConversationalAIFAB(
    modifier: Modifier = Modifier,
    @StringRes text: Int,
    @DrawableRes searchIcon: Int,
    @ColorRes textColor: Int,
    @ColorRes buttonColor: Int,
    onClick: () -> Unit,
) {

    // The caller's modifier goes to the Card, not to this Box, so the Box only wraps the card at
    // its top-start corner.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            onClick = onClick,
            modifier = modifier.height(40.dp),
            shape = RoundedCornerShape(size = 999.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(id = buttonColor))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = text),
                    style = MaterialTheme.typography.titleMedium.copy(color = colorResource(id = textColor))
                )
                // The image has a fixed content description, which accessibility services read
                // out.
                Image(
                    painter = painterResource(id = searchIcon),
                    contentDescription = "Search Icon"
                )
            }
        }
    }
}
