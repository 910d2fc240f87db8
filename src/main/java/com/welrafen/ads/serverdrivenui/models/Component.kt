/*
 * Pairs a component type with its data, and both are null when absent.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable
data class Component(
    val type: ComponentType? = null,
    val data: Data? = null
)
