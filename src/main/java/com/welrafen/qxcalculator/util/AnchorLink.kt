/*
 * Holds one anchor tag's href and inner text, either of which may be null.
 */
package com.welrafen.qxcalculator.util

data class AnchorLink(
    val href: String?,
    val text: String?
)
