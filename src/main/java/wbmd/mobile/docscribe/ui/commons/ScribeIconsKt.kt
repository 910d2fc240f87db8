/*
 * Draws a ScribeIcons constant as a Material3 Icon and maps a nullable DataError to the icon that
 * represents it. The JvmName annotation fixes the generated Java class name for these top-level
 * declarations.
 */
@file:JvmName("ScribeIconsKt")

package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import wbmd.mobile.docscribe.data.DataError

@Composable
fun ScribeIcon(
    icon: ScribeIcons,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    description: String = "",
    onClick: (() -> Unit)? = null,
) {

    // Clickable is attached only when a handler is given, so non-interactive icons do not gain
    // click handling or its ripple.
    val clickableModifier = if (onClick != null) {
        modifier.clickable(onClick = onClick)
    } else {
        modifier
    }

    // With the default tint of Color.Unspecified, Icon draws the drawable in its own colors
    // instead of applying a color filter.
    Icon(
        painter = painterResource(icon.resourceId),
        contentDescription = description,
        modifier = clickableModifier,
        tint = tint,
    )
}

/**
 * Null and any unlisted error type fall back to WARNING. For example, a GenerationError with
 * isNoNetwork true shows NO_WIFI, while one with it false shows WARNING.
 */
val DataError?.toScribeIcon: ScribeIcons
    get() = when {
        this == null -> ScribeIcons.WARNING
        this is DataError.Network.NoInternet -> ScribeIcons.NO_WIFI
        this is DataError.Network.GenerationError -> if (isNoNetwork) ScribeIcons.NO_WIFI else ScribeIcons.WARNING
        this is DataError.Network.Inactivity -> ScribeIcons.INACTIVITY
        else -> ScribeIcons.WARNING
    }
