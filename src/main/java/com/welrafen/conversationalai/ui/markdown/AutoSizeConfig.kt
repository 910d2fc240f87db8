/*
 * Holds text auto-size minimum, maximum and step values in a TypedValue unit that defaults to sp.
 */
package com.welrafen.conversationalai.ui.markdown

import android.util.TypedValue

data class AutoSizeConfig(
    val autoSizeMinTextSize: Int,
    val autoSizeMaxTextSize: Int,
    val autoSizeStepGranularity: Int,
    val unit: Int = TypedValue.COMPLEX_UNIT_SP
)
