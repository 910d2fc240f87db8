/*
 * Gives the theme-provider interface LocalDriverColors as its color local. currentColor can be
 * reassigned.
 */
package wbmd.mobile.eed.theme.drive

import androidx.compose.runtime.ProvidableCompositionLocal
import wbmd.mobile.eed.theme.EEDThemeProvider

object DriverTheme: EEDThemeProvider<DriverColor> {
    override var currentColor: ProvidableCompositionLocal<DriverColor> = LocalDriverColors
}
