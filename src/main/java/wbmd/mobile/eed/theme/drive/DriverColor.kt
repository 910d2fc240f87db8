/*
 * Holds one driver theme's colors and light flag as Compose snapshot state, so composables reading
 * them recompose when they change. The private setters leave updateColorsFrom as the only way to
 * change an instance in place, while copy returns a new instance with chosen colors replaced.
 */
package wbmd.mobile.eed.theme.drive

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty1
import wbmd.mobile.eed.theme.EEDColor

class DriverColor(
    background: Color,
    title: Color,
    description: Color,
    isLight: Boolean
) : EEDColor<DriverColor> {
    var background by mutableStateOf(background)
        private set
    var title by mutableStateOf(title)
        private set
    var description by mutableStateOf(description)
        private set
    var isLight by mutableStateOf(isLight)
        private set


    /**
     * Overwrites all four values in place, isLight included, so anything already holding this
     * instance sees the new values.
     */
    override fun updateColorsFrom(other: DriverColor) {
        background = other.background
        title = other.title
        description = other.description
        isLight = other.isLight
    }

    /**
     * For example, copy(DriverColor::title to Color.Red) returns a red title with this instance's
     * other colors and isLight. copy never changes isLight.
     */
    override fun copy(vararg colorProperties: Pair<KMutableProperty<Color>, Color>): DriverColor {
        // The map starts with the current colors, so any property that isn't passed keeps its
        // value.
        val properties = mutableMapOf<KMutableProperty1<DriverColor, Color>, Color>()
        properties[DriverColor::background] = background
        properties[DriverColor::title] = title
        properties[DriverColor::description] = description
        // Only this class's own color properties can be overridden; anything else is ignored
        colorProperties.forEach { (property, color) ->
            properties[property]?.let {
                @Suppress("UNCHECKED_CAST")
                properties[property as KMutableProperty1<DriverColor, Color>] = color
            }
        }
        return DriverColor(
            background = properties[DriverColor::background] ?: background,
            title = properties[DriverColor::title] ?: title,
            description = properties[DriverColor::description] ?: description,
            isLight = isLight
        )
    }
}
