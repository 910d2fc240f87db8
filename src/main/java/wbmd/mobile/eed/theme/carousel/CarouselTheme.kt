/*
 * Exposes carousel colours and typography as a theme provider whose composable getters defer to
 * the EEDThemeProvider defaults.
 */
package wbmd.mobile.eed.theme.carousel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import wbmd.mobile.eed.theme.EEDThemeProvider
import wbmd.mobile.eed.theme.EEDTypography

object CarouselTheme : EEDThemeProvider<CarouselColor> {
    /**
     * Mutable, and starts as the shared carousel colour local from getLocalCarouselColors().
     */
    override var currentColor: ProvidableCompositionLocal<CarouselColor> = getLocalCarouselColors()

    override val colors: CarouselColor
        @Composable
        get() = super.colors

    override val typography: EEDTypography
        @Composable
        get() = super.typography
}
