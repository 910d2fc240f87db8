/*
 * Null-aware sign checks on nullable Ints. Null counts as zero, never as positive or negative.
 */
package com.welrafen.ads.extensions

internal fun Int?.isNullOrZero(): Boolean = this?.equals(0) ?: true

internal fun Int?.isPositiveAndNotNull(): Boolean = this != null && this > 0

internal fun Int?.isNegativeAndNotNull(): Boolean = this != null && this < 0
