/*
 * Lets a palette type clone itself with overridden color properties and refresh its colors from
 * another instance.
 */
package wbmd.mobile.eed.theme

import androidx.compose.ui.graphics.Color
import kotlin.Pair
import kotlin.reflect.KMutableProperty

interface EEDColor<T> {
    fun copy(
        vararg colorProperties: Pair<KMutableProperty<Color>, Color>
    ): T

    fun updateColorsFrom(
        other: T
    )
}
