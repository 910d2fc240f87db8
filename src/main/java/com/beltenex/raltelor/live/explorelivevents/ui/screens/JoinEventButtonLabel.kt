/*
 * Draws the centred "Join Event" label inside a button row. Its text colour switches on the
 * dark-mode flag, and its size and weight stay fixed.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.JoinEventButtonLabel(isInDarkMode: Boolean) {
    Text(
        text = "Join Event",
        color = if (isInDarkMode) Color(0xFF0F2D57) else Color(0xFFFFFFFF),
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        textAlign = TextAlign.Center,
        lineHeight = (15 * 1.25f).sp
    )
}
