/*
 * Lists the scroll directions, each paired with the string it is written as; Default shares
 * Vertical's "vertical" code.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ScrollAxisSerializer::class)
enum class ScrollAxis(val value: String) {
    Horizontal("horizontal"),

    Vertical("vertical"),

    Default("vertical");
}
