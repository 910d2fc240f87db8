/*
 * Resolves a text view's raw styling fields into Compose text attributes. Number and string fields
 * pass through adContext before use. Most resolvers fall back to a default when their field is
 * null, while minFontSize stays nullable. The methods keep no state and can be called in any
 * order.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.welrafen.ads.compose.ui.getDefaultFontColor
import com.welrafen.ads.extensions.toColor

internal interface TextViewSupport : FrameSupport {
    val text: String
    val fontSize: ParsedNumber?
    val alignment: JAlignment?
    val fontColor: String?
    val isUnderlined: Boolean?
    val isBold: Boolean?
    val isItalic: Boolean?
    val fontWeight: Int?
    val fontFamily: String?
    val lineHeight: ParsedNumber?
    val letterSpacing: ParsedNumber?
    val maxLines: ParsedNumber?
    val minFontSize: ParsedNumber?

    fun letterSpacing(): TextUnit {
        // An unset spacing resolves to 0sp, so letters get no extra space.
        return (letterSpacing?.let { adContext.floatValue(it) } ?: 0F).sp
    }

    fun fontFamily(): FontFamily {
        // A null family name becomes an empty string, which still goes through stringValue and
        // FontSupport.fromString.
        return fontFamily.orEmpty().let { FontSupport.fromString(adContext.stringValue(it)) }
    }

    fun fontSize(): TextUnit {
        // 11sp when no font size is given
        return (fontSize?.let { adContext.floatValue(it) } ?: 11F).sp
    }

    fun minFontSize(): TextUnit? {
        // Null when minFontSize is unset, so callers must handle a missing minimum.
        return minFontSize?.let { adContext.floatValue(it) }?.sp
    }

    fun fontColor(): Color {
        // Falls back to getDefaultFontColor when fontColor is unset or its resolved string does
        // not convert.
        return fontColor?.let { adContext.stringValue(it).toColor() }
            ?: getDefaultFontColor()
    }

    fun maxLines(): Int {
        // Defaults to a single line when maxLines is unset.
        return maxLines?.let { adContext.intValue(it) } ?: 1
    }

    fun lineHeight(): TextUnit {
        // Unspecified lets Compose take the line height from the text style instead of a fixed
        // value.
        return lineHeight?.let { adContext.floatValue(it) }?.sp
            ?: TextUnit.Unspecified
    }

    fun fontWeight(): FontWeight {
        // An explicit fontWeight wins over isBold, so isBold = true with fontWeight 300 still
        // gives Light.
        return if (fontWeight == null) {
            if (isBold == true) FontWeight.Bold else FontWeight.Normal
        } else {
            // Only the exact values 100 to 800 in steps of 100 map to a weight; 900, 350 or
            // negatives fall back to Normal.
            when (fontWeight) {
                100 -> FontWeight.Thin
                200 -> FontWeight.ExtraLight
                300 -> FontWeight.Light
                400 -> FontWeight.Normal
                500 -> FontWeight.Medium
                600 -> FontWeight.SemiBold
                700 -> FontWeight.Bold
                800 -> FontWeight.ExtraBold
                else -> FontWeight.Normal
            }
        }
    }

    fun fontStyle(): FontStyle {
        return if (isItalic == true) FontStyle.Italic else FontStyle.Normal
    }

    fun textAlign(): TextAlign? {
        // Left, null and any other alignment give Left, so despite the nullable return type this
        // never returns null.
        return when (alignment) {
            JAlignment.Right -> TextAlign.Right
            JAlignment.Center -> TextAlign.Center
            else -> TextAlign.Left
        }
    }

    fun textDecoration(): TextDecoration {
        return if (isUnderlined == true) TextDecoration.Underline else TextDecoration.None
    }
}
