/*
 * Checks a server-driven ad's component tree by walking each top-level component and its nested
 * children depth-first, dispatching on component type. Problems either become entries in the
 * returned warning list or raise an IllegalArgumentException. When attemptToFix is set, scroll
 * problems are instead repaired by writing fallback values into the component's data in place.
 * Horizontal components get a width default written in both modes.
 */
package com.welrafen.ads.serverdrivenui

import com.welrafen.ads.extensions.isNegativeAndNotNull
import com.welrafen.ads.extensions.isNegativeOrZero
import com.welrafen.ads.extensions.isNullOrZero
import com.welrafen.ads.serverdrivenui.models.Component
import com.welrafen.ads.serverdrivenui.models.ComponentType
import com.welrafen.ads.serverdrivenui.models.JsonUIAd
import com.welrafen.ads.serverdrivenui.models.ScrollAxis

object JsonUIValidator {

    /**
     * These fallbacks are used only when attemptToFix is set: a width for horizontal scrolls, a
     * height for vertical scrolls, and a totalScrollAmount that replaces a negative value.
     */
    private const val ScrollFallbackWidth = 300f
    private const val ScrollFallbackHeight = 100f
    private const val ScrollFallbackTotalScrollAmount = 50

    /**
     * @return List&lt;String> warnings while traversing down the tree
     *
     * Exceptions are thrown for problems the backend is expected to resolve, unless
     * [attemptToFix] is set, in which case fallback values are applied at runtime
     */
    internal fun validate(jsonUIAd: JsonUIAd, attemptToFix: Boolean = false): List<String> {
        // One list is shared through the whole recursion, and a thrown exception discards whatever
        // warnings were collected so far.
        val warnings = mutableListOf<String>()
        jsonUIAd.components?.forEach { component ->
            validate(jsonUIAd, component, attemptToFix, warnings)
        }
        return warnings
    }

    private fun validate(
        jsonUIAd: JsonUIAd,
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // A component's own checks run before its children, so a failing parent throws before any
        // child is visited. A null type skips the checks, but its children are still walked.
        when (component.type) {
            ComponentType.Text -> validateText(component, attemptToFix, warnings)
            ComponentType.HtmlText -> validateText(component, attemptToFix, warnings)
            ComponentType.Button -> validateButton(component, attemptToFix, warnings)
            ComponentType.Scroll -> validateScroll(component, attemptToFix, warnings)
            ComponentType.Vertical -> validateVertical(component, attemptToFix, warnings)
            ComponentType.Horizontal -> validateHorizontal(component, attemptToFix, warnings)
            ComponentType.Overlay -> validateOverlay(component, attemptToFix, warnings)
            ComponentType.Video -> validateVideo(component, attemptToFix, warnings)
            ComponentType.Unknown -> validateUnknown(component, attemptToFix, warnings)
            null -> Unit
            // Images and spacers have no checks of their own.
            else -> {}
        }
        // Children are visited even for null or unchecked types, so an Unknown type nested
        // anywhere still throws.
        component.data?.components?.forEach { subComponent ->
            validate(jsonUIAd, subComponent, attemptToFix, warnings)
        }
    }

    private fun validateScroll(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // Nothing is checked when data is null. Inside apply the bare names refer to the data
        // object, so the fallback assignments below write into the component itself.
        component.data?.apply {
            // toInt truncates, so a width of 0.5 becomes 0 before isNullOrZero is applied. As the
            // exception text says, a horizontal scroll without a bounded width cannot be measured.
            if (scrollAxis == ScrollAxis.Horizontal && width?.toInt().isNullOrZero()) {
                if (!attemptToFix) {
                    throw IllegalArgumentException(
                        "Scroll horizontal component without a specified [width] results in `Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed.`"
                    )
                } else {
                    component.data?.width = ScrollFallbackWidth
                }
            }
            if (scrollAxis == ScrollAxis.Vertical && height?.toInt().isNullOrZero()) {
                if (!attemptToFix) {
                    throw IllegalArgumentException(
                        "Scroll vertical component without a specified [height] results in `Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed.`"
                    )
                } else {
                    component.data?.height = ScrollFallbackHeight
                }
            }
            // Any one bad parameter triggers the exception. In fix mode each parameter is repaired
            // on its own, so totalScrollAmount -5, scrollSeconds 0 and scrollCounter 2 become 50,
            // 1f and 2.
            if (totalScrollAmount.isNegativeAndNotNull() ||
                scrollSeconds.isNegativeOrZero() ||
                scrollCounter.isNegativeAndNotNull()
            ) {
                if (!attemptToFix) {
                    throw IllegalArgumentException(
                        "Illegal auto-scroll parameter(s): " +
                            "totalScrollAmount:($totalScrollAmount), scrollSeconds:($scrollSeconds), scrollCounter:($scrollCounter)"
                    )
                } else {
                    if (totalScrollAmount.isNegativeAndNotNull()) {
                        totalScrollAmount = ScrollFallbackTotalScrollAmount
                    }

                    if (scrollSeconds.isNegativeOrZero()) {
                        scrollSeconds = 1f
                    }

                    if (scrollCounter.isNegativeAndNotNull()) {
                        scrollCounter = 0
                    }
                }
            }
        }
    }

    private fun validateUnknown(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // This throws whether or not attemptToFix is set, so an Unknown type anywhere in the tree
        // aborts validation.
        throw IllegalArgumentException("Unknown component type [${component.type?.value}]")
    }

    private fun validateVideo(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // A missing url on a video or button only adds a warning and never throws.
        if (component.data?.url.isNullOrEmpty()) {
            warnings.add("Video component with missing [url] parameter!")
        }
    }

    private fun validateButton(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        if (component.data?.url.isNullOrEmpty()) {
            warnings.add("Button `${component.data?.text}` component with missing [url] parameter!")
        }
    }

    private fun validateText(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // A Text or HtmlText is treated as a link only when isUnderlined is true, so the url
        // warning is limited to that case. Both checks can add a warning for the same component.
        if (component.data?.isUnderlined == true && component.data?.url.isNullOrEmpty()) {
            warnings.add("Text link `${component.data?.text}` component with missing [url] parameter!")
        }
        if (component.data?.text.isNullOrEmpty()) {
            warnings.add("Text component with missing [text] parameter!")
        }
    }

    private fun validateVertical(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // Empty containers add a warning rather than throw, and the same holds for Horizontal and
        // Overlay below.
        if (component.data?.components.isNullOrEmpty()) {
            warnings.add("Vertical component with empty [components] parameter!")
        }
    }

    private fun validateHorizontal(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        // This write happens whether or not attemptToFix is set, unlike the scroll fallbacks.
        if (component.data?.width == null) {
            // default cross axis fill w/ unspecified width
            component.data?.apply { width = -1f }
        }
        if (component.data?.components.isNullOrEmpty()) {
            warnings.add("Horizontal component with empty [components] parameter!")
        }
    }

    private fun validateOverlay(
        component: Component,
        attemptToFix: Boolean,
        warnings: MutableList<String>
    ) {
        if (component.data?.components.isNullOrEmpty()) {
            warnings.add("Overlay component with empty [components] parameter!")
        }
    }
}
