/*
 * Groups each feature's color set with the shared link, brand, transparent and divider colors into
 * one value that RaltelorTheme hands to composables.
 */
package com.raltelor.android.theme

import androidx.compose.ui.graphics.Color
import com.raltelor.android.dailybrief.theme.DailyBriefColors
import com.raltelor.android.drugs.theme.DrugColors
import com.raltelor.android.fastFiveQuestion.theme.FFQColors

/**
 * Being a data class, two sets with equal slots compare equal, and copy() can replace single
 * slots.
 */
data class RaltelorColors(
    val drug: DrugColors,
    val ffq: FFQColors,
    val dailyBrief: DailyBriefColors,
    val aiTopicDetail: AITopicDetailColors,
    val linkBlue: Color,
    val raltelorBlue: Color,
    val transparent: Color,
    val divider: Color,
)
