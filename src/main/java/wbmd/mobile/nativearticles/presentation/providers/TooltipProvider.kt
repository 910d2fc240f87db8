/*
 * Declares a composition local that carries an optional tooltip manager and defaults to null.
 */
package wbmd.mobile.nativearticles.presentation.providers

import androidx.compose.runtime.compositionLocalOf
import wbmd.mobile.nativearticles.domain.tooltip.TooltipManager

val LocalTooltipManager = compositionLocalOf<TooltipManager?> { null }
