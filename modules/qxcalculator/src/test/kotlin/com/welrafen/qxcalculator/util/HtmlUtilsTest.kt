/*
 * Checks getUrlIndexFromHtml on a two-link snippet, and removeSpace on strings with and without
 * leading spaces.
 */
package com.welrafen.qxcalculator.util

import com.welrafen.qxcalculator.extensions.removeSpace
import org.junit.Assert.assertEquals
import org.junit.Test

class HtmlUtilsTest {

    @Test
    fun aSingleQuotedLinkIsFoundByItsUrl() {
        val html = "<p><a href='https://example.org/first'>First</a> and <a href='https://example.org/second'>Second</a></p>"
        // The URL belongs to the second of two single-quoted hrefs, and the expected answer is the
        // string "2".
        assertEquals("2", HtmlUtils.getUrlIndexFromHtml("https://example.org/second", html))
    }

    /** removeSpace drops the leading whitespace and keeps the words. */
    @Test
    fun removeSpaceDropsOnlyTheLeadingWhitespace() {
        assertEquals("Body weight", "  Body weight".removeSpace)
        assertEquals("Body weight", "Body weight".removeSpace)
    }
}
