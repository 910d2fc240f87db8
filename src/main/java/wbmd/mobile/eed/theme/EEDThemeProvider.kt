package wbmd.mobile.eed.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal

interface EEDThemeProvider<C : EEDColor<C>> {
    /**
     * Must be called during composition. It reads the nearest value provided for
     * currentColor.
     */
    val colors: C
        @Composable
        get() = currentColor.current

    val typography: EEDTypography
        @Composable
        get() = LocalTypography.current

    val currentColor: ProvidableCompositionLocal<C>
}
