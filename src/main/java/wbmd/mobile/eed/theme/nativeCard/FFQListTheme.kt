package wbmd.mobile.eed.theme.nativeCard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Provides access to the current list colors and typography through [LocalFFQListColors] and
 * [LocalFFQListTypography].
 */
object FFQListTheme {

    /**
     * Retrieves the current [FFQListColor] at the call site's position in the hierarchy.
     */
    val colors: FFQListColor
        /**
         * Returns the nearest provided palette, or the light palette if none.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalFFQListColors.current

    /**
     * Nearest provided typography, else default FFQListTypography.
     */
    val typography: FFQListTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalFFQListTypography.current
}
