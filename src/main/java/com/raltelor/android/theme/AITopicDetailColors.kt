/*
 * Pairs a reference tag's background and text colours as one value.
 */
package com.raltelor.android.theme

import androidx.compose.ui.graphics.Color

data class AITopicDetailColors(
    val refTagBackground: Color,
    val refTagText: Color
)
