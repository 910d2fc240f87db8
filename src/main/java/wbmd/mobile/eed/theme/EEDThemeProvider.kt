package wbmd.mobile.eed.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal

interface EEDThemeProvider<C : EEDColor<C>> {
    /**
     * Must be called during composition. It reads the nearest value provided for
     * getCurrentColor().
     */
    @Composable
    fun getColors(): C =
        getCurrentColor().current

    @Composable
    fun getTypography(): EEDTypography =
        LocalTypography.current

    fun getCurrentColor(): ProvidableCompositionLocal<C>
}
