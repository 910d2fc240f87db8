/*
 * Writes ClickAction as its value string and reads it back case-insensitively, falling back to
 * PerformClickURL when nothing matches.
 */
package com.welrafen.ads.serverdrivenui.models

class ClickActionSerializer : EnumAsStringSerializer<ClickAction>(
    serialName = "ClickAction",
    toString = { e -> e.value },
    fromString = { s -> ClickAction.values().firstOrNull { a -> a.value.equals(s, ignoreCase = true) } ?: ClickAction.PerformClickURL }
)
