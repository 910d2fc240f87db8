/*
 * Decoding takes the first entry whose string matches, so "vertical" yields Vertical and any
 * unknown string yields Default.
 */
package com.welrafen.ads.serverdrivenui.models

class ScrollAxisSerializer : EnumAsStringSerializer<ScrollAxis>(
    "ScrollAxis",
    ScrollAxis::value,
    { value -> ScrollAxis.values().firstOrNull { it.value == value } ?: ScrollAxis.Default }
)
