/*
 * Defines the carousel's colour palette as a set of Compose state-backed colours, with light and
 * dark presets and a composition local that supplies them to the UI. A theme can hold one
 * CarouselColor instance and move it to another palette by calling updateColorsFrom, which writes
 * each observable property in place. Composables reading those properties recompose without the
 * instance itself being swapped. copy builds a new palette from the current one with selected
 * colours replaced by property reference.
 */
package wbmd.mobile.eed.theme.carousel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty1
import android.graphics.Color as AndroidColor
import wbmd.mobile.eed.theme.EEDColor

/**
 * Each constructor argument only seeds a snapshot state holder. After construction, values change
 * only through updateColorsFrom, because every setter is private.
 */
class CarouselColor(
    title: Color,
    description: Color,
    background: Color,
    heading: Color,
    viewAll: Color,
    divider: Color,
    activeCircle: Color,
    inActiveCircle: Color,
    separator: Color,
    isLight: Boolean
) :EEDColor<CarouselColor>{
    /**
     * Backing each colour with mutableStateOf means a composable reading it is invalidated when it
     * is reassigned.
     */
    var background by mutableStateOf(background)
        private set
    var title by mutableStateOf(title)
        private set
    var description by mutableStateOf(description)
        private set
    var heading by mutableStateOf(heading)
        private set
    var viewAll by mutableStateOf(viewAll)
        private set
    var divider by mutableStateOf(divider)
        private set
    var activeCircle by mutableStateOf(activeCircle)
        private set
    var inActiveCircle by mutableStateOf(inActiveCircle)
        private set
    var separator by mutableStateOf(separator)
        private set
    var isLight by mutableStateOf(isLight)
        private set

    /**
     * Copies every field, including isLight, from other into this instance. The source is read and
     * never modified.
     */
    override fun updateColorsFrom(other: CarouselColor) {
        background = other.background
        title = other.title
        description = other.description
        heading = other.heading
        viewAll = other.viewAll
        divider = other.divider
        activeCircle = other.activeCircle
        inActiveCircle = other.inActiveCircle
        separator = other.separator
        isLight = other.isLight
    }

    /**
     * Collects the nine colour properties into a map keyed by property reference, then applies the
     * overrides. For example, copy(CarouselColor::title to Color.Red) returns a new palette whose
     * title is red and whose other colours match this one. isLight is not a Color, so it is always
     * carried over unchanged.
     */
    override fun copy(vararg colorProperties: Pair<KMutableProperty<Color>, Color>): CarouselColor {
        val map = LinkedHashMap<KMutableProperty1<CarouselColor, Color>, Color>()
        map[CarouselColor::background] = background
        map[CarouselColor::title] = title
        map[CarouselColor::description] = description
        map[CarouselColor::heading] = heading
        map[CarouselColor::viewAll] = viewAll
        map[CarouselColor::divider] = divider
        map[CarouselColor::activeCircle] = activeCircle
        map[CarouselColor::inActiveCircle] = inActiveCircle
        map[CarouselColor::separator] = separator
        // Only properties of this class are overridden; unknown ones are ignored
        for ((property, color) in colorProperties) {
            // Keys already in the map act as a whitelist. A property reference from another class
            // finds no entry and is skipped, and the unchecked cast is reached only for keys that
            // match.
            map[property]?.let {
                @Suppress("UNCHECKED_CAST")
                map[property as KMutableProperty1<CarouselColor, Color>] = color
            }
        }
        return CarouselColor(
            background = map[CarouselColor::background] ?: background,
            title = map[CarouselColor::title] ?: title,
            description = map[CarouselColor::description] ?: description,
            heading = map[CarouselColor::heading] ?: heading,
            viewAll = map[CarouselColor::viewAll] ?: viewAll,
            divider = map[CarouselColor::divider] ?: divider,
            activeCircle = map[CarouselColor::activeCircle] ?: activeCircle,
            inActiveCircle = map[CarouselColor::inActiveCircle] ?: inActiveCircle,
            separator = map[CarouselColor::separator] ?: separator,
            isLight = isLight
        )
    }

}

/**
 * The default factory is used when no provider is present in the composition, so readers fall back
 * to the light palette.
 */
private val LocalCarouselColors = staticCompositionLocalOf { lightCarouselColors() }

fun getLocalCarouselColors() = LocalCarouselColors

/**
 * Each parseColor call runs when this function is called and throws IllegalArgumentException on a
 * malformed string. Eight-digit strings carry alpha in the first two hex digits.
 */
fun lightCarouselColors() = CarouselColor(
    title = Color(AndroidColor.parseColor("#FF323232")),
    description = Color(AndroidColor.parseColor("#2B2E31")),
    background = Color(AndroidColor.parseColor("#FFFFFF")),

    heading = Color(AndroidColor.parseColor("#323232")),
    viewAll = Color(AndroidColor.parseColor("#003E73")),
    divider = Color(AndroidColor.parseColor("#21212114")),

    activeCircle = Color(AndroidColor.parseColor("#064AA7")),
    inActiveCircle = Color(AndroidColor.parseColor("#C5CED3")),
    separator = Color(AndroidColor.parseColor("#21212114")),
    isLight = true
)

/**
 * Mirrors the light palette field for field with isLight false.
 */
fun darkCarouselColors() = CarouselColor(
    title = Color(AndroidColor.parseColor("#F2F4F5")),
    description = Color(AndroidColor.parseColor("#F2F4F5")),
    background = Color(AndroidColor.parseColor("#020202")),

    heading = Color(AndroidColor.parseColor("#F2F4F5")),
    viewAll = Color(AndroidColor.parseColor("#82A4D3")),
    divider = Color(AndroidColor.parseColor("#51585D")),

    activeCircle = Color(AndroidColor.parseColor("#75A8F0")),
    inActiveCircle = Color(AndroidColor.parseColor("#435056")),
    separator = Color(AndroidColor.parseColor("#FF232323")),
    isLight = false
)
