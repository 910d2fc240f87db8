package com.welrafen.ads.serverdrivenui.models

import com.welrafen.ads.extensions.parameterName
import kotlinx.serialization.Serializable

/**
 * A custom types to represent the number values that can be parsed
 *
 * @property value The string representation of the parameter
 */
@Serializable(with = ParsedNumberSerializer::class)
class ParsedNumber(val value: String) {
    /**
     * Integer convenience constructor
     * @property value The Integer converted to String to represent the parameter
     */
    constructor(value: Int) : this(value.toString())

    /**
     * Float convenience constructor
     * @property value The Float converted to String to represent the parameter
     */
    constructor(value: Float) : this(value.toString())

    /**
     * Converts the ParsedNumber to a Float
     */
    fun toFloat(): Float? = value.toFloatOrNull()

    /**
     * Converts the ParsedNumber to an Int
     */
    fun toInt(): Int? = value.toFloatOrNull()?.toInt()

    /**
     * Returns whether the ParsedNumber is a parameter
     */
    fun isParameter(): Boolean = value.parameterName() != null
}
