/*
 * Wraps content in EEDTheme with carousel colours, either the built-in light and dark sets chosen
 * by CarouselType or a caller-supplied pallet, then republishes the resolved colours on the shared
 * carousel local.
 */
package wbmd.mobile.eed.theme.carousel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDTheme

@Composable
fun CarouselTheme(
    carouselType: CarouselType,
    pallet: EEDColorPallet<CarouselColor>? = null,
    content: @Composable () -> Unit
) {
    // With no pallet, the shared local and the type-based colours are used; otherwise a new local
    // is created whose default is the pallet's light colours.
    val (currentPallet, lightPallet, darkPallet) = if (pallet == null)
        Triple(
            getLocalCarouselColors(),
            carouselLightPallet(carouselType),
            carouselDarkPallet(carouselType)
        ) else
        Triple(
            staticCompositionLocalOf { pallet.lightPallet },
            pallet.lightPallet,
            pallet.darkPallet
        )
    EEDTheme(
        localColors = currentPallet,
        colors = lightPallet,
        darkColors = darkPallet
    ) {
        // Content reading getLocalCarouselColors() gets currentPallet's value, even when a
        // separate local was created above.
        CompositionLocalProvider(
            getLocalCarouselColors() provides currentPallet.current
        ) {
            content()
        }
    }
}

/**
 * Every view type maps to FFQ, the only CarouselType.
 */
val EEDViewType.toCarouselType: CarouselType
    get() = when(this) {
        EEDViewType.FFQ_CAROUSEL -> CarouselType.FFQ
        else -> CarouselType.FFQ
    }

@Composable
private fun carouselLightPallet(type: CarouselType): CarouselColor {
    return when(type) {
        CarouselType.FFQ -> lightCarouselColors()
    }

}

@Composable
private fun carouselDarkPallet(type: CarouselType): CarouselColor {
    return when(type) {
        CarouselType.FFQ -> darkCarouselColors()
    }
}
