package com.welrafen.ads.serverdrivenui.models

import com.welrafen.ads.extensions.parseBoolean
import kotlinx.serialization.Serializable

/**
 * A custom types to represent a boolean value that can be parsed
 *
 * @property value The string representation of the parameter
 */
@Serializable(with = ParsedBooleanSerializer::class)
class ParsedBoolean(val value: String) {
    /**
     * Boolean convenience constructor
     */
    constructor(value: Boolean) : this(value.toString())

    /**
     * Converts the ParsedBoolean to a true or false based on the value
     */
    fun toBoolean(): Boolean = value.parseBoolean()
}
