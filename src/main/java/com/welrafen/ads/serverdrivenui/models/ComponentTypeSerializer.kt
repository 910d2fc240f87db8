/*
 * Matches strings to ComponentType exactly, with case counting; an unmatched string, or empty for
 * null, is stored in Unknown.
 */
package com.welrafen.ads.serverdrivenui.models

class ComponentTypeSerializer : EnumAsStringSerializer<ComponentType>(
    serialName = "ComponentType",
    toString = { e -> e.value },
    fromString = { s -> ComponentType.values().firstOrNull { t -> t.value == s } ?: ComponentType.Unknown.also { it.value = s ?: "" } }
)
