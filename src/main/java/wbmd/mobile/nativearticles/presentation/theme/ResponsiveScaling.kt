package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * CompositionLocal for responsive scaling across the app.
 */
val LocalResponsiveScaling = compositionLocalOf {
    // Fallback when no provider is set: factor 1 leaves scaled values unchanged, but iconScaled
    // still clamps icons to 16–32dp.
    ResponsiveScaling(
        scaleFactor = 1f,
        designWidth = 375,
        screenWidth = 375,
        screenHeight = 812,
        baseWidth = 375,
        iconScaleFactor = 1f
    )
}

/**
 * Composable helper to get icon dp scaled directly.
 */
val Dp.iconScaled: Dp
    @Composable
    get() {
        val scaling = LocalResponsiveScaling.current
        // Uses the default 16–32dp bounds, so 12.dp.iconScaled returns 16dp at any screen size.
        return this.iconScaled(scaling)
    }

/**
 * Composable helper to get icon dp from Int directly.
 */
val Int.iconSdp: Dp
    @Composable
    get() {
        return this.dp.iconScaled
    }

/**
 * Composable helper to get icon dp from Float directly.
 */
val Float.iconSdp: Dp
    @Composable
    get() {
        return this.dp.iconScaled
    }

/**
 * Composable helper to get scaled dp directly.
 */
val Dp.scaled: Dp
    @Composable
    get() {
        val scaling = LocalResponsiveScaling.current
        return this.scaled(scaling)
    }

/**
 * Composable helper to get scaled sp directly.
 */
val TextUnit.scaled: TextUnit
    @Composable
    get() {
        val scaling = LocalResponsiveScaling.current
        return this.scaled(scaling)
    }

/**
 * Composable helper to get scaled sp from Int directly.
 */
val Int.ssp: TextUnit
    @Composable
    get() {
        return this.sp.scaled
    }

/**
 * Composable helper to get scaled sp from Float directly.
 */
val Float.ssp: TextUnit
    @Composable
    get() {
        return this.sp.scaled
    }

/**
 * Composable helper to get scaled dp from Int directly.
 */
val Int.sdp: Dp
    @Composable
    get() {
        return this.dp.scaled
    }

/**
 * Composable helper to get scaled dp from Float directly.
 */
val Float.sdp: Dp
    @Composable
    get() {
        return this.dp.scaled
    }

/**
 * Scale icon specific dp values with optional min/max bounds.
 * Used for icons to prevent over-scaling on large screens.
 *
 * @param scaling The responsive scaling configuration
 * @param minSize Minimum icon size (default 16dp)
 * @param maxSize Maximum icon size (default 32dp)
 */
fun Dp.iconScaled(scaling: ResponsiveScaling, minSize: Dp = 16.dp, maxSize: Dp = 32.dp): Dp =
    (value * scaling.iconScaleFactor).dp.coerceIn(minSize, maxSize)




/**
 * Creates responsive scaling based on window size
 */
@Composable
fun rememberResponsiveScale(designWidth: Int = 375): ResponsiveScaling {
    val density = LocalDensity.current.density

    // Calculate the shortest side of the screen
    val screenWidth = LocalWindowInfo.current.containerSize.width
    val screenHeight = LocalWindowInfo.current.containerSize.height
    // Truncates to whole dp, so 360.9dp counts as 360.
    val widthDp = (screenWidth / density).toInt()
    val heightDp = (screenHeight / density).toInt()
    // Using the shorter side keeps the factors the same in portrait and landscape.
    val shortestSide = minOf(widthDp, heightDp)

    // Example with designWidth 375: a 360×800dp screen gives 0.96 for both factors, while an
    // 800×1280dp screen gives 2.13, clamped to 1.3 for scaleFactor and 1.0 for icons.
    return remember(widthDp, heightDp, designWidth) {
        // Compute scaleFactor here, no need to pass it
        val calculatedScaleFactor = (shortestSide.toFloat() / designWidth).coerceIn(0.7f, 1.3f)
        // Capped at 1.0, so icons shrink on small screens but never grow past their design size.
        val iconScale = (shortestSide.toFloat() / designWidth).coerceIn(0.8f, 1.0f)

        ResponsiveScaling(
            scaleFactor = calculatedScaleFactor,
            designWidth = designWidth,
            screenWidth = widthDp,
            screenHeight = heightDp,
            baseWidth = shortestSide,
            iconScaleFactor = iconScale
        )
    }
}


/**
 * Scale a Dp value by the responsive scale factor
 */
fun Dp.scaled(scaling: ResponsiveScaling): Dp = (value * scaling.scaleFactor).dp

/**
 * Scale a TextUnit (sp) value by the responsive scale factor.
 * Uses single scaleFactor for consistent text sizing across devices.
 *
 * @param scaling The responsive scaling configuration
 */
fun TextUnit.scaled(scaling: ResponsiveScaling): TextUnit = (value * scaling.scaleFactor).sp

/**
 * Screen measures (in dp) and the factors derived from them that scale sizes and text.
 */
data class ResponsiveScaling(
    val scaleFactor: Float,
    val designWidth: Int,
    val screenWidth: Int,
    val screenHeight: Int,
    val baseWidth: Int,
    val iconScaleFactor: Float,
)
