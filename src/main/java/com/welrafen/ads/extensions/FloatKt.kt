package com.welrafen.ads.extensions

import com.welrafen.ads.serverdrivenui.models.ParsedNumber

/**
 * Null is no value, so it is neither negative nor zero.
 */
internal fun Float?.isNegativeOrZero(): Boolean = this != null && this <= 0f

/** A fixed number as the JSON-UI number type, which can otherwise hold a `{parameter}`. */
internal val Float.parameter: ParsedNumber get() = ParsedNumber(this)
