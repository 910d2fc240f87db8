/*
 * Holds the decoded property bag for one server-sent UI element: spacing, text styling, colors,
 * scrolling, sizing, an image or link target, click and analytics hooks, and a list of child
 * components. Each property is optional, so a payload may set any subset of them.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

/**
 * Keys missing from the payload take the defaults below. Most become null, but components becomes
 * an empty list, so an absent key and an explicit null give different results and readers must
 * handle both. Every field is a var, so a decoded instance can be changed afterwards.
 */
@Serializable
data class Data(
    var paddingTop: Float? = null,
    var paddingBottom: Float? = null,
    var paddingLeft: Float? = null,
    var paddingRight: Float? = null,
    var alignment: JAlignment? = null,
    var text: String? = null,
    var fontColor: String? = null,
    var background: String? = null,
    var borderColor: String? = null,
    var fontSize: ParsedNumber? = null,
    var minFontSize: ParsedNumber? = null,
    var letterSpacing: ParsedNumber? = null,
    var spacing: ParsedNumber? = null,
    var cornerRadius: Float? = null,
    var maxLines: ParsedNumber? = null,
    var borderWidth: Float? = null,
    var textPadding: Float? = null,
    var isUnderlined: Boolean? = null,
    var isItalic: Boolean? = null,
    var isBold: Boolean? = null,
    var fontFamily: String? = null,
    var fontWeight: Int? = null,
    var lineHeight: ParsedNumber? = null,
    var scrollAxis: ScrollAxis? = null,
    var showsIndicators: Boolean? = null,
    var scrollSeconds: Float? = null,
    var totalScrollAmount: Int? = null,
    var scrollCounter: Int? = null,
    var minLength: Float? = null,
    var maxWidth: Float? = null,
    var maxHeight: Float? = null,
    var weight: Float? = null,
    var width: Float? = null,
    var height: Float? = null,
    var url: String? = null,
    var components: MutableList<Component>? = mutableListOf(),
    var tintColor: String? = null,
    var analytics: MutableMap<AnalyticsEvent, AnalyticsData>? = null,
    var clickAction: ClickAction? = null,
    var isVisible: ParsedBoolean? = null,
    var isAutoScroll: ParsedBoolean? = null,
    var imageKey: String? = null,
    var cssStyle: String? = null,
    var isInlined: ParsedBoolean? = null,
    var alwaysShowScrollIndicator: ParsedBoolean? = null,
    var autoScrollSpeed: ParsedNumber? = null
)
