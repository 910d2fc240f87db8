/*
 * Names the component kinds by their serialized strings; Unknown starts empty and takes on the raw
 * string that ComponentTypeSerializer could not match.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable(with = ComponentTypeSerializer::class)
enum class ComponentType(private var _value: String) {
    Horizontal("horizontal"),
    Vertical("vertical"),
    Scroll("scroll"),
    Image("image"),
    Button("button"),
    Video("video"),
    Text("text"),
    HtmlText("htmlText"),
    Spacer("spacer"),
    Overlay("overlay"),
    Unknown("");

    // Only Unknown carries a changeable value (the unrecognised raw type).
    var value: String
        get() = _value
        set(value) {
            // Enum entries are single shared instances, so every Unknown reference sees the most
            // recently stored string.
            if (this == Unknown) _value = value
        }
}
