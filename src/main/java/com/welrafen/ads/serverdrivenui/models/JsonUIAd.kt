/*
 * Holds one ad decoded by kotlinx.serialization: optional title, background, size, id and
 * component list.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode as null, or empty components.
 */
@Serializable
data class JsonUIAd(
    val adTitle: String? = null,
    val background: String? = null,
    val width: Float? = null,
    val height: Float? = null,
    val id: Int? = null,
    val components: MutableList<Component>? = arrayListOf(),
)
