/*
 * Serializes JAlignment by its value string, matching entries by exact equality.
 */
package com.welrafen.ads.serverdrivenui.models

class JAlignmentSerializer : EnumAsStringSerializer<JAlignment>(
    serialName = "JAlignment",
    toString = { it?.value ?: "" },
    fromString = { v -> JAlignment.values().find { it.value == v } }
)
