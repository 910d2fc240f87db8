@file:JvmName("AITopicDetailColorsKt")

package com.raltelor.android.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt
import com.raltelor.android.R

/**
 * These hard-coded values are used by defaultRaltelorColors and are not read from resources.
 */
val defaultAITopicDetailColors = AITopicDetailColors(
    refTagBackground = Color("#D6F5EB".toColorInt()),
    refTagText = Color("#0F573F".toColorInt())
)

/**
 * These are resolved from resources on every call, so configuration qualifiers apply.
 */
@Composable
fun aiTopicDetailColorsComposable() = AITopicDetailColors(
    refTagBackground = toColorComp(R.color.ai_topic_detail_ref_tag_bg),
    refTagText = toColorComp(R.color.ai_topic_detail_ref_tag_text)
)
