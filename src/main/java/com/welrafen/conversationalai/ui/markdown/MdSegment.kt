/*
 * Represents markdown as either prose text or table text, with tables carrying a completeness
 * flag.
 */
package com.welrafen.conversationalai.ui.markdown

internal sealed interface MdSegment {
    data class Prose(val text: String) : MdSegment
    data class Table(val text: String, val complete: Boolean) : MdSegment
}
