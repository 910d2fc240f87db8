package wbmd.mobile.eed.theme.carousel

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import android.graphics.Color as AndroidColor

/**
 * Static local: changing the provided value recomposes the whole subtree. Readers outside any
 * provider get the light palette.
 */
private val LocalCarouselColors = staticCompositionLocalOf { lightCarouselColors() }

fun getLocalCarouselColors() = LocalCarouselColors

/**
 * Six-digit strings are opaque. Eight-digit ones lead with alpha, so "#21212114" has alpha 0x21,
 * about 13%. parseColor throws on a malformed string each time this is called.
 */
fun lightCarouselColors() = CarouselColor(
    mainTextColor = Color(AndroidColor.parseColor("#FF323232")),
    subTextColor = Color(AndroidColor.parseColor("#2B2E31")),
    backgroundColor = Color(AndroidColor.parseColor("#FFFFFF")),

    imageTintColor = Color(AndroidColor.parseColor("#323232")),
    linkColor = Color(AndroidColor.parseColor("#003E73")),
    linkPressedBackgroundColor = Color(AndroidColor.parseColor("#21212114")),

    sliderTint = Color(AndroidColor.parseColor("#064AA7")),
    sliderBackgroundTint = Color(AndroidColor.parseColor("#C5CED3")),
    separatorColor = Color(AndroidColor.parseColor("#21212114")),
    usesDarkContent = true
)

fun darkCarouselColors() = CarouselColor(
    mainTextColor = Color(AndroidColor.parseColor("#F2F4F5")),
    subTextColor = Color(AndroidColor.parseColor("#F2F4F5")),
    backgroundColor = Color(AndroidColor.parseColor("#020202")),

    imageTintColor = Color(AndroidColor.parseColor("#F2F4F5")),
    linkColor = Color(AndroidColor.parseColor("#82A4D3")),
    linkPressedBackgroundColor = Color(AndroidColor.parseColor("#51585D")),

    sliderTint = Color(AndroidColor.parseColor("#75A8F0")),
    sliderBackgroundTint = Color(AndroidColor.parseColor("#435056")),
    separatorColor = Color(AndroidColor.parseColor("#FF232323")),
    usesDarkContent = false
)
