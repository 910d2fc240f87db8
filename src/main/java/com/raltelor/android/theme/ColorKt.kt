@file:JvmName("ColorKt")

package com.raltelor.android.theme

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import com.raltelor.android.R
import com.raltelor.android.dailybrief.theme.dailyBriefColorsComposable
import com.raltelor.android.dailybrief.theme.defaultDailyBriefLightColors
import com.raltelor.android.drugs.theme.defaultDrugColors
import com.raltelor.android.drugs.theme.drugColorsComposable
import com.raltelor.android.fastFiveQuestion.theme.defaultFFQColors
import com.raltelor.android.fastFiveQuestion.theme.ffqColorsComposable

@Composable
fun appColors(): RaltelorColors {
    // This ignores LocalRaltelorColors and always resolves the colors from resources.
    return raltelorColorsComposable()
}

/**
 * This fallback is used when nothing provides LocalRaltelorColors. The transparent slot uses
 * Color.Transparent, which has zero alpha.
 */
internal val defaultRaltelorColors = RaltelorColors(
    linkBlue = Color("#007CB0".toColorInt()),
    raltelorBlue = Color("#003e73".toColorInt()),
    transparent = Color.Transparent,
    divider = Color("#E7EBED".toColorInt()),
    ffq = defaultFFQColors,
    drug = defaultDrugColors,
    dailyBrief = defaultDailyBriefLightColors,
    aiTopicDetail = defaultAITopicDetailColors
)

/**
 * Because the local is static, providing a new value recomposes the whole subtree below the
 * provider, not only the readers.
 */
internal val LocalRaltelorColors = staticCompositionLocalOf {
    defaultRaltelorColors
}

@Composable
fun raltelorColorsComposable(): RaltelorColors {
    return RaltelorColors(
        linkBlue = toColorComp(R.color.link_blue),
        raltelorBlue = toColorComp(R.color.raltelor_blue),
        transparent = toColorComp(R.color.transparent),

        divider = toColorComp(R.color.divider),
        ffq = ffqColorsComposable(),
        drug = drugColorsComposable(),
        dailyBrief = dailyBriefColorsComposable(),
        aiTopicDetail = aiTopicDetailColorsComposable()
    )
}

/**
 * This reads the composition local and not MaterialTheme's own colors, so it yields the defaults
 * unless a provider sets LocalRaltelorColors.
 */
val MaterialTheme.mColors: RaltelorColors
    @Composable get() = LocalRaltelorColors.current

@Composable
fun toColorComp(@ColorRes id: Int): Color {
    return Color(LocalContext.current.getColor(id))
}

/** The same, called on the colour resource id. */
@Composable
@JvmName("toColorCompOf")
fun @receiver:ColorRes Int.toColorComp(): Color = toColorComp(this)

fun Int.toColor(context: Context): Color {
    // ContextCompat resolves the color through the given context and does not depend on
    // composition.
    return Color(ContextCompat.getColor(context, this))
}
