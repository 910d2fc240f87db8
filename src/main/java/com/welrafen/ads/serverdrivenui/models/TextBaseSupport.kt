package com.welrafen.ads.serverdrivenui.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import com.welrafen.ads.compose.ui.getDefaultFontColor
import com.welrafen.ads.extensions.toColor

internal interface TextBaseSupport : FrameSupport {
    val text: String
    val alignment: JAlignment?
    val lineHeight: ParsedNumber?
    val fontColor: String?

    fun textAlign(): TextAlign? {
        // Anything other than Right or Center, including null, aligns left.
        return when (alignment) {
            JAlignment.Right -> TextAlign.Right
            JAlignment.Center -> TextAlign.Center
            else -> TextAlign.Left
        }
    }

    fun lineHeight(): Float? {
        // Null when lineHeight is unset or floatValue gives null; the HTML then writes no
        // line-height rule, otherwise the value as px.
        return lineHeight?.let { adContext.floatValue(it) }
    }

    fun fontColor(): Color {
        // A colour string that toColor cannot turn into a Color falls through to the default font
        // colour.
        fontColor?.let {
            adContext.stringValue(it).toColor()
        }?.let { return it }
        return getDefaultFontColor()
    }

    private fun cssColor(color: Color): String {
        val argb = color.toArgb()
        return "rgba(${(argb shr 16) and 0xFF}, ${(argb shr 8) and 0xFF}, ${argb and 0xFF}, ${((argb ushr 24) and 0xFF) / 255f})"
    }

    /**
     * Builds an HTML string for the view.  The 'style' parameter allows customization and
     * overriding of default styling.  The 'isInlined' parameter selects an inline or block
     * span style; when it is null no span style is added.
     */
    fun buildHtmlString(style: String?, isInlined: ParsedBoolean?): String {
        val inlinedStyles = isInlined?.let {
            // Only a resolved true gives inline; false or a null result from booleanValue gives
            // block.
            if (adContext.booleanValue(it) == true) "span {display: inline;}" else "span {display: block;}"
        }

        // The caller's style comes before the generated rules, and text is inserted into the body
        // as raw markup.
        return """
            <!doctype html>
            <html>
                <head>
                    <style>
                    ${style ?: ""}
                    ${inlinedStyles ?: ""}
                    body {
                        color: ${cssColor(fontColor())};
                        text-align: ${textAlign()};
                        ${lineHeight()?.let { "line-height: ${it}px;" } ?: ""}
                    }
                    </style>
                </head>
                <body style="margin: 0px ${MARGIN_RIGHT}px ${MARGIN_BOTTOM}px 0px; padding: 0">
                    $text
                </body>
            </html>    
        """.trimIndent()
    }

    companion object {
        /**
         * Right and bottom body margins in px, written into the body style attribute.
         */
        const val MARGIN_RIGHT = 20
        const val MARGIN_BOTTOM = 5
    }
}
