/*
 * Builds ad layout trees in code through a small Kotlin builder DSL. JsonUIAd creates the root
 * with a fresh ArrayList and runs the caller's block on it. The MutableList extensions (Text,
 * Button, Horizontal and the rest) each create a Component through component(), append it to the
 * receiver list and return it. Container kinds then run a nested block on that component's own
 * child list. The properties, padding and analytics helpers change a component's Data after it is
 * created.
 */
package com.welrafen.ads.serverdrivenui

import com.welrafen.ads.serverdrivenui.models.AnalyticsData
import com.welrafen.ads.serverdrivenui.models.AnalyticsEvent
import com.welrafen.ads.serverdrivenui.models.Component
import com.welrafen.ads.serverdrivenui.models.ComponentType
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.JsonUIAd
import com.welrafen.ads.serverdrivenui.models.ScrollAxis
import com.welrafen.ads.serverdrivenui.models.Size

fun JsonUIAd(adTitle: String, width: Float, height: Float, build: MutableList<Component>.() -> Unit): JsonUIAd {
    return JsonUIAd(adTitle, width = width, height = height, components = ArrayList()).also {
        // The block runs only when components is non-null; otherwise the ad is returned without
        // children.
        it.components?.let { components -> build(components) }
    }
}

fun JsonUIAd.add(component: JsonUIAd.() -> Component): JsonUIAd {
    // With a safe call the argument is not evaluated, so if components is null the lambda never
    // runs and nothing is added.
    components?.add(component(this))
    return this
}

fun Component.add(component: Component.() -> Component): Component {
    data?.components?.add(component(this))
    return this
}

fun component(type: ComponentType, width: Int? = null, build: Data.() -> Unit): Component {
    // Analytics starts as an empty HashMap so addAnalytics has a map to extend; a null width stays
    // null.
    val component = Component(type = type, data = Data(width = width?.toFloat(), analytics = HashMap()))
    // The block configures the Data that was attached one line above, before the component is
    // returned.
    build(component.data!!)
    return component
}

/**
 * For example, padding(8f) sets left, top, right and bottom all to 8f.
 */
fun Data.padding(all: Float) {
    paddingLeft = all
    paddingTop = all
    paddingRight = all
    paddingBottom = all
}

/**
 * Only the left and right edges change; the Int is stored as a Float.
 */
fun Data.paddingHorizontal(padding: Int) {
    paddingLeft = padding.toFloat()
    paddingRight = padding.toFloat()
}

fun Data.paddingVertical(padding: Int) {
    paddingTop = padding.toFloat()
    paddingBottom = padding.toFloat()
}

fun Component.properties(config: Data.() -> Unit): Component {
    // If data is null, config is skipped and the component is returned unchanged.
    data?.let { config(it) }
    return this
}

fun Component.addAnalytics(event: AnalyticsEvent, build: () -> AnalyticsData): Component {
    // Map.plus gives a new map in which this event's entry replaces any earlier one, for example
    // {E→a} plus (E to b) gives {E→b}. If data or analytics is null, build is not called and
    // analytics is left null.
    data?.analytics = data?.run { (analytics?.plus(event to build()))?.toMutableMap() }
    return this
}

/**
 * Returns the appended component, so callers can chain properties on it.
 */
fun MutableList<Component>.Text(text: String, width: Int? = null) =
    component(ComponentType.Text, width) {
        this.text = text
    }.also {
        add(it)
    }

fun MutableList<Component>.Button(text: String, width: Int? = null) =
    component(ComponentType.Button, width) {
        this.text = text
    }.also {
        add(it)
    }


/**
 * Image takes no width, so component's width stays null.
 */
fun MutableList<Component>.Image(url: String) =
    component(ComponentType.Image) {
        this.url = url
    }.also {
        add(it)
    }


fun MutableList<Component>.Video(url: String, width: Int? = null) =
    component(ComponentType.Video, width) {
        this.url = url
    }.also {
        add(it)
    }

fun MutableList<Component>.Horizontal(
    alignment: JAlignment,
    width: Size,
    height: Size,
    build: MutableList<Component>.() -> Unit
): Component {
    val component = component(ComponentType.Horizontal) {
        this.alignment = alignment

        // Size.value is converted to Float; component's Int width parameter is not used here.
        this.width = width.value.toFloat()
        this.height = height.value.toFloat()
    }
    // The container is appended to the outer list first. build then fills this component's own
    // child list rather than the receiver, and is skipped if data or its components list is null.
    add(component)
    component.data?.components?.let { build.invoke(it) }
    return component
}

fun MutableList<Component>.Vertical(
    alignment: JAlignment,
    width: Size,
    height: Size,
    build: MutableList<Component>.() -> Unit
): Component {
    val component = component(ComponentType.Vertical) {
        this.alignment = alignment
        this.width = width.value.toFloat()
        this.height = height.value.toFloat()
    }
    add(component)
    component.data?.components?.let { build.invoke(it) }
    return component
}

fun MutableList<Component>.Overlay(
    alignment: JAlignment,
    width: Size,
    height: Size,
    build: MutableList<Component>.() -> Unit
): Component {
    val component = component(ComponentType.Overlay) {
        this.alignment = alignment
        this.width = width.value.toFloat()
        this.height = height.value.toFloat()
    }
    add(component)
    component.data?.components?.let { build.invoke(it) }
    return component
}

fun MutableList<Component>.Scroll(
    scrollAxis: ScrollAxis,
    scrollSeconds: Float = 1f,
    totalScrollAmount: Int = 50,
    build: MutableList<Component>.() -> Unit
): Component {
    // Defaults are 1 second and an amount of 50, with the counter starting at 0.
    val component = component(ComponentType.Scroll) {
        this.scrollAxis = scrollAxis
        this.scrollSeconds = scrollSeconds
        this.totalScrollAmount = totalScrollAmount
        this.scrollCounter = 0
    }
    add(component)
    component.data?.components?.let { build.invoke(it) }
    return component
}

fun MutableList<Component>.Spacer(minLength: Int? = null) =
    component(ComponentType.Spacer) {
        // A null minLength stays null.
        this.minLength = minLength?.toFloat()
    }.also {
        add(it)
    }
