/*
 * Holds the colors for a list of cards as Compose snapshot state, so a composable that reads a
 * color is recomposed when that color changes. Each color sits in a private state holder behind a
 * property with a private setter. Outside code changes colors in place only through
 * updateColorsFrom, which writes another instance's values into the existing holders. copy instead
 * builds a separate instance with chosen colors replaced. A static composition local supplies the
 * light palette when no other instance is provided.
 */
package wbmd.mobile.eed.theme.nativeCard

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import wbmd.mobile.eed.theme.EEDColor
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty1

class FFQListColor(
    title: Color,
    description: Color,
    backgroundView: Color,
    backgroundCard: Color,
    progressIndicator: Color,
    date: Color,
    link: Color,
    featured : Color,
    featuredBackgroundCard: Color,
    isLight: Boolean,
) : EEDColor<FFQListColor> {
    /**
     * Each constructor argument is wrapped once here, and these holders live as long as the
     * instance; the backgroundView argument is kept as backgroundList.
     */
    private val progressIndicatorState = mutableStateOf(progressIndicator)
    private val titleState = mutableStateOf(title)
    private val descriptionState = mutableStateOf(description)
    private val backgroundListState = mutableStateOf(backgroundView)
    private val backgroundCardState = mutableStateOf(backgroundCard)
    private val dateState = mutableStateOf(date)
    private val linkState = mutableStateOf(link)
    private val isLightState = mutableStateOf(isLight)
    private val featuredState = mutableStateOf(featured)
    private val featuredBackgroundCardState = mutableStateOf(featuredBackgroundCard)

    /**
     * Reads go through the state holder so Compose records the dependency, and the private setter
     * limits writes to code in this class.
     */
    var progressIndicator: Color
        get() = progressIndicatorState.value
        private set(value) {
            progressIndicatorState.value = value
        }

    var title: Color
        get() = titleState.value
        private set(value) {
            titleState.value = value
        }

    var description: Color
        get() = descriptionState.value
        private set(value) {
            descriptionState.value = value
        }

    var backgroundList: Color
        get() = backgroundListState.value
        private set(value) {
            backgroundListState.value = value
        }

    var backgroundCard: Color
        get() = backgroundCardState.value
        private set(value) {
            backgroundCardState.value = value
        }

    var date: Color
        get() = dateState.value
        private set(value) {
            dateState.value = value
        }

    var link: Color
        get() = linkState.value
        private set(value) {
            linkState.value = value
        }

    /**
     * isLight is a Boolean, not a Color, so copy cannot replace it through its property pairs and
     * passes the current value through unchanged.
     */
    var isLight: Boolean
        get() = isLightState.value
        private set(value) {
            isLightState.value = value
        }

    var featured: Color
        get() = featuredState.value
        private set(value) {
            featuredState.value = value
        }

    var featuredBackgroundCard: Color
        get() = featuredBackgroundCardState.value
        private set(value) {
            featuredBackgroundCardState.value = value
        }

    /**
     * Returns a new instance with its own state holders, so later updates to either instance do
     * not affect the other.
     */
    override fun copy(vararg colorProperties: Pair<KMutableProperty<Color>, Color>): FFQListColor {
        // Seeded with the current value of all nine Color properties, so any color that is not
        // overridden keeps its present value.
        val updatedColors = mutableMapOf<KMutableProperty1<FFQListColor, Color>, Color>()
        updatedColors[FFQListColor::backgroundCard] = backgroundCard
        updatedColors[FFQListColor::backgroundList] = backgroundList
        updatedColors[FFQListColor::progressIndicator] = progressIndicator
        updatedColors[FFQListColor::title] = title
        updatedColors[FFQListColor::description] = description
        updatedColors[FFQListColor::date] = date
        updatedColors[FFQListColor::link] = link
        updatedColors[FFQListColor::featured] = featured
        updatedColors[FFQListColor::featuredBackgroundCard] = featuredBackgroundCard
        // Only properties already present in the map are overridden
        for ((property, color) in colorProperties) {
            updatedColors[property]?.let {
                @Suppress("UNCHECKED_CAST")
                updatedColors[property as KMutableProperty1<FFQListColor, Color>] = color
            }
        }
        return FFQListColor(
            backgroundCard = updatedColors[FFQListColor::backgroundCard] ?: backgroundCard,
            backgroundView = updatedColors[FFQListColor::backgroundList] ?: backgroundList,
            progressIndicator = updatedColors[FFQListColor::progressIndicator] ?: progressIndicator,
            title = updatedColors[FFQListColor::title] ?: title,
            description = updatedColors[FFQListColor::description] ?: description,
            date = updatedColors[FFQListColor::date] ?: date,
            link = updatedColors[FFQListColor::link] ?: link,
            featured = updatedColors[FFQListColor::featured] ?: featured,
            featuredBackgroundCard = updatedColors[FFQListColor::featuredBackgroundCard] ?: featuredBackgroundCard,
            isLight = isLight,
        )
    }

    /**
     * Mutates this instance in place instead of replacing it, so composables already holding it
     * see the new values. Each assignment writes one state holder, and only readers of that color
     * are invalidated.
     */
    override fun updateColorsFrom(other: FFQListColor) {
        backgroundCard = other.backgroundCard
        backgroundList = other.backgroundList
        progressIndicator = other.progressIndicator
        title = other.title
        description = other.description
        date = other.date
        link = other.link
        featured = other.featured
        featuredBackgroundCard = other.featuredBackgroundCard

        isLight = other.isLight
    }
}


/**
 * A static local does not track reads, so providing a different instance recomposes the whole
 * provided subtree. Changing colors through updateColorsFrom on the same instance recomposes only
 * the readers of the changed colors.
 */
val LocalFFQListColors = staticCompositionLocalOf { lightFFQListColors() }

// Light theme colors
fun lightFFQListColors() = FFQListColor(
    title = Color(android.graphics.Color.parseColor("#2B2E31")),
    description = Color(android.graphics.Color.parseColor("#2B2E31")),
    backgroundView = Color(android.graphics.Color.parseColor("#EAECED")),
    backgroundCard = Color(android.graphics.Color.parseColor("#FFFFFF")),
    progressIndicator = Color(android.graphics.Color.parseColor("#2B2E31")),
    date = Color(android.graphics.Color.parseColor("#6F8590")),
    link = Color(android.graphics.Color.parseColor("#064AA7")),
    featured = Color(android.graphics.Color.parseColor("#8A3E0F")),
    featuredBackgroundCard = Color(android.graphics.Color.parseColor("#F9F1EC")),
    isLight = true
)

// Dark theme colors

fun darkFFQListColors() = FFQListColor(
    title = Color(android.graphics.Color.parseColor("#F2F4F5")),
    description = Color(android.graphics.Color.parseColor("#F2F4F5")),
    backgroundView = Color(android.graphics.Color.parseColor("#030303")),
    backgroundCard = Color(android.graphics.Color.parseColor("#2B2E31")),
    progressIndicator = Color(android.graphics.Color.parseColor("#F2F4F5")),
    date = Color(android.graphics.Color.parseColor("#B5C0C8")),
    link = Color(android.graphics.Color.parseColor("#82A4D3")),
    featured = Color(android.graphics.Color.parseColor("#F0A475")),
    featuredBackgroundCard = Color(android.graphics.Color.parseColor("#29160A")),
    isLight = false
)
