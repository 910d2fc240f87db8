package com.raltelor.android.drugs.details.views

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Layout metrics for drug-details [DrugListItem] rows: the text to measure
 * and the typography/padding used to render that row.
 */
interface DrugListItemLayoutMetrics {
    /**
     * Null means the row has no text to measure.
     */
    fun measurableText(): String? = null
    val fontSize: TextUnit get() = 16.sp
    /**
     * At the default sizes, the line height is 1.5 times the font size (24 / 16).
     */
    val lineHeight: TextUnit get() = 24.sp
    val fontWeight: FontWeight get() = FontWeight.Normal
    val topPadding: Dp get() = 0.dp
    val bottomPadding: Dp get() = 0.dp
    val horizontalPadding: Dp get() = 0.dp
}
