/*
 * Parses server-driven UI JSON with JsonUIHelper.fromString and checks both the resulting
 * component tree and what JsonUIValidator.validate does with it. The first test walks a nested
 * vertical, text, scroll and image layout. It shows that an unrecognised type parses into Unknown
 * instead of failing, which leaves the rejection to the validator. The second test shows that
 * validate throws for a broken tree by default. With attemptToFix, it repairs what it can in place
 * and returns warnings for the rest.
 */
package com.welrafen.ads.serverdrivenui

import com.welrafen.ads.serverdrivenui.models.ComponentType
import com.welrafen.ads.serverdrivenui.models.ScrollAxis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A creative's JSON becomes the server-driven UI model the components draw. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonUIParseTest {

    /**
     * Placeholders such as {Title} and {Headline} stay as literal text at parse time. carousel3d
     * is a type the parser does not know.
     */
    private val creative = """
        {"adTitle":"{Title}","width":320,"height":100,"components":[
          {"type":"vertical","data":{"alignment":"center","components":[
            {"type":"text","data":{"text":"{Headline}","fontSize":14,"fontColor":"#000000"}},
            {"type":"scroll","data":{"scrollAxis":"horizontal","width":300,"components":[
              {"type":"image","data":{"url":"https://example.invalid/a.png","width":50,"height":50}}
            ]}},
            {"type":"carousel3d","data":{}}
          ]}}
        ]}
    """.trimIndent()

    @Test
    fun creativeJsonParsesIntoComponentTreeAndValidates() {
        val ad = JsonUIHelper.fromString(creative)

        // The JSON integer 320 comes out as a Float width.
        assertEquals(320f, ad.width)
        val root = ad.components!!.single()
        assertEquals(ComponentType.Vertical, root.type)
        val children = root.data!!.components!!
        // carousel3d maps to Unknown, and its siblings keep their order.
        assertEquals(listOf(ComponentType.Text, ComponentType.Scroll, ComponentType.Unknown), children.map { it.type })
        assertEquals("{Headline}", children[0].data!!.text)
        assertEquals(ScrollAxis.Horizontal, children[1].data!!.scrollAxis)
        assertEquals(ComponentType.Image, children[1].data!!.components!!.single().type)

        // A type this SDK cannot draw stops the creative, even when fixing is asked for.
        val unknown = runCatching { JsonUIValidator.validate(ad, attemptToFix = true) }.exceptionOrNull()
        // The validator's message names the offending type.
        assertTrue(unknown is IllegalArgumentException && unknown.message!!.contains("carousel3d"))
    }

    @Test
    fun horizontalScrollWithoutWidthIsRejectedOrGivenTheFallbackWidth() {
        // Two problems: a horizontal scroll with no width, and an underlined text with no url.
        val broken = """{"components":[{"type":"scroll","data":{"scrollAxis":"horizontal"}},
            {"type":"text","data":{"text":"More","isUnderlined":true}}]}"""

        // Without attemptToFix, the broken tree throws.
        val thrown = runCatching { JsonUIValidator.validate(JsonUIHelper.fromString(broken)) }.exceptionOrNull()
        assertTrue(thrown is IllegalArgumentException)

        // A fresh parse, since the model from the throwing call was not kept. validate with fixing
        // then changes this model in place.
        val fixed = JsonUIHelper.fromString(broken)
        val warnings = JsonUIValidator.validate(fixed, attemptToFix = true)
        // The missing horizontal width is filled in with 300.
        assertEquals(300f, fixed.components!!.first().data!!.width)
        // The underlined text without a url is reported as the only warning. Filling in the scroll
        // width adds no warning of its own.
        assertEquals(listOf("Text link `More` component with missing [url] parameter!"), warnings)
    }
}
