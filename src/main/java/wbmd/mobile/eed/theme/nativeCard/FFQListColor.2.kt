package wbmd.mobile.eed.theme.nativeCard

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Static local: reads outside any provider get the light palette, and providing a new value
 * recomposes the whole subtree rather than only its readers. QuizNativeTheme hands this local to
 * EEDTheme only when no custom palette is passed.
 */
val LocalFFQListColors = staticCompositionLocalOf { lightFFQListColors() }

// Light theme colors
fun lightFFQListColors() = FFQListColor(
    background = Color(android.graphics.Color.parseColor("#2B2E31")),
    systemBackground = Color(android.graphics.Color.parseColor("#2B2E31")),
    borderColor = Color(android.graphics.Color.parseColor("#EAECED")),
    tertiarySystemGroupedBackground = Color(android.graphics.Color.parseColor("#FFFFFF")),
    secondarySystemGroupedBackground = Color(android.graphics.Color.parseColor("#2B2E31")),
    gray = Color(android.graphics.Color.parseColor("#6F8590")),
    link = Color(android.graphics.Color.parseColor("#064AA7")),
    labelColor = Color(android.graphics.Color.parseColor("#8A3E0F")),
    iosLabel = Color(android.graphics.Color.parseColor("#F9F1EC")),
    isLight = true
)

// Dark theme colors

fun darkFFQListColors() = FFQListColor(
    background = Color(android.graphics.Color.parseColor("#F2F4F5")),
    systemBackground = Color(android.graphics.Color.parseColor("#F2F4F5")),
    borderColor = Color(android.graphics.Color.parseColor("#030303")),
    tertiarySystemGroupedBackground = Color(android.graphics.Color.parseColor("#2B2E31")),
    secondarySystemGroupedBackground = Color(android.graphics.Color.parseColor("#F2F4F5")),
    gray = Color(android.graphics.Color.parseColor("#B5C0C8")),
    link = Color(android.graphics.Color.parseColor("#82A4D3")),
    labelColor = Color(android.graphics.Color.parseColor("#F0A475")),
    iosLabel = Color(android.graphics.Color.parseColor("#29160A")),
    isLight = false
)
