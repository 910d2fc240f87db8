/*
 * Holds a composable row-scope lambda that shows the fixed heading "Test Your Knowledge" in 14sp
 * semibold text with a 20sp line height. The text is drawn in the theme's card background color.
 */
package com.raltelor.android.fastFiveQuestion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.raltelor.android.theme.RaltelorTheme

internal object ComposableSingletonsFastFiveQuestionCardKt {
    val lambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Test Your Knowledge",
            style = TextStyle(
                color = RaltelorTheme.colors.ffq.cardBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp
            )
        )
    }
}
