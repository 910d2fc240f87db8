/*
 * Builds the send icon's composable content, tinted with the theme's disabled colour while the
 * text is empty.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.ui.theme.localColorScheme

/**
 * Each call returns a new lambda capturing the text, so the tint reflects the text as of that
 * call.
 */
@Suppress("FunctionName")
internal fun TrailingIconContentLambda(
    text: String,
    sendIcon: Painter,
): @Composable () -> Unit = {
    val buttonModifier = Modifier
        .size(32.dp)
        .padding(end = 4.dp)
    val iconColor = if (text.isEmpty()) {
        // Matches the click handler, which ignores empty text; any character switches to the
        // active colour.
        MaterialTheme.localColorScheme.disabled
    } else {
        MaterialTheme.localColorScheme.releaseTypeText
    }
    Icon(
        painter = sendIcon,
        contentDescription = "Send button",
        modifier = buttonModifier,
        tint = iconColor
    )
}
