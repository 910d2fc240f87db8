/*
 * Draws a clickable outlined button showing a caller-supplied leading icon before the prompt text,
 * with a thin diagonal gradient border in the caller's colors.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PromptsButton(
    modifier: Modifier,
    query: String,
    borderColors: List<Color>,
    textColor: Color,
    leadingIcon: @Composable (RowScope.() -> Unit),
    onClick: () -> Unit
) {
    // The border reuses the default outlined border with only brush and width changed; Compose
    // resolves the infinite offsets to the drawn bounds, so the gradient runs from bottom-left to
    // top-right.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
        border = ButtonDefaults.outlinedButtonBorder.copy(
            brush = Brush.linearGradient(
                borderColors,
                start = Offset(0f, Float.POSITIVE_INFINITY),
                end = Offset(Float.POSITIVE_INFINITY, 0f)
            ),
            width = 0.8.dp
        )

    ) {
        // The icon runs inside the button's RowScope, so it sits to the left of the text in the
        // same row.
        leadingIcon()
        // The explicit fontWeight, letterSpacing and lineHeight take precedence over labelLarge,
        // which supplies the remaining text styling and gets textColor and 16sp.
        Text(
            text = query,
            fontWeight = FontWeight.W500,
            letterSpacing = (-0.28).sp,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.labelLarge.copy(
                color = textColor,
                fontSize = 16.sp
            ),
            modifier = Modifier.padding(vertical = 4.dp)
        )
    }
}
