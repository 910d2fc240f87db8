/*
 * Extension helpers for ad text: HTML detection, stripping and wrapping, URL normalizing and
 * checking, substring extraction between delimiters, color parsing, case conversion, and template
 * filling. Each function is standalone and keeps no state. The template path runs
 * findAndReplaceWordsFromBrackets, which then unquotes boolean literals through
 * replaceBooleanValues. parameterName and isValidParameter build on inBetween in its strict mode.
 */
package com.welrafen.ads.extensions

import android.graphics.Color as AndroidColor
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Html
import androidx.compose.ui.graphics.Color
import java.net.URL
import java.util.HashMap
import java.util.Locale

const val clear = "clear"
const val transparent = "transparent"
private val HtmlRegEx = ".*\\<[^>]+>.*".toRegex()
val htmlRegEx: Regex
    get() = HtmlRegEx

/**
 * Needs a whole-string match, and the dots do not cross line breaks, so text containing a newline
 * returns false.
 */
fun String.hasHtmlTags(): Boolean =
    HtmlRegEx.matches(this)

fun String?.stripHtml() =
    if (this != null) Html.fromHtml(trim()).toString() else ""

/**
 * The trailing space stays inside the tag, so "Sale".htmlBold() gives "<strong>Sale </strong>".
 */
fun String?.htmlBold(makeBold: Boolean = true) =
    if (makeBold) "<strong>${this.orEmpty()} </strong>" else this ?: ""

fun String?.htmlItalic(makeItalic: Boolean = true) =
    if (makeItalic) "<i>${this.orEmpty()} </i>" else this ?: ""

fun String.htmlFontColor(hexColor: String) =
    "<font color=\"$hexColor\">$this</font>"

fun String.toHttps(): String {
    return when {
        startsWith("https://") -> this
        startsWith("http://") -> replaceFirst("http://", "https://")
        else -> "https://$this"
    }
}

fun String.inBetween(prefix: String, suffix: String, allowInner: Boolean = false) =
    if (allowInner) {
        // The loose mode returns the text after the first prefix up to the next suffix, for
        // example "x{id}y" gives "id". A missing prefix (-1) or missing suffix makes the range
        // check fail, giving null.
        indexOf(prefix).let { start ->
            indexOf(suffix, start + 1).let { end ->
                if (start in 0 until end) substring(start + 1, end)
                else null
            }
        }
    } else {
        // The strict mode needs the whole string wrapped: "{id}" gives "id", while "{}" and
        // "a{id}" give null.
        takeIf { it.startsWith(prefix) && it.endsWith(suffix) && length > prefix.length + suffix.length }
            ?.substring(prefix.length, length - suffix.length)
    }


/**
 * True only when string1 occurs and string2 occurs at an index at least two past string1's start.
 */
fun String.containsAfter(string1: String, string2: String) =
    indexOf(string1).let { start ->
        indexOf(string2, start + 2).let { end ->
            start in 0 until end
        }
    }


/**
 * Returns null for a null receiver or any parse failure. "FF0000" is prefixed to "#FF0000", and
 * "clear" or "transparent" anywhere in the text gives Color.Transparent.
 */
fun String?.toColor(): Color? {
    return try {
        val colorString = this.orEmpty()
        when {
            // The transparent-word check is needed here so those words reach the Transparent
            // branch instead of failing to parse.
            !colorString.startsWith("#") && this != null && !isTransparentString() -> Color(
                AndroidColor.parseColor("#$colorString"))
            colorString.startsWith("#") -> Color(AndroidColor.parseColor(colorString))
            this != null && isTransparentString() -> Color.Transparent
            else -> null
        }

    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


private fun String.isTransparentString(): Boolean {
    return contains(transparent, ignoreCase = true) || contains(clear, ignoreCase = true)
}

/**
 * Underscores become spaces and each word is capitalized: "AD_LABEL" gives "Ad Label".
 */
fun String.toTitleCase(): String =
    replace("_", " ")
    .trim()
    .lowercase(Locale.getDefault())
    .split("\\s+".toRegex()).joinToString(" ") {
        it.capitalize()
    }

/**
 * Only "true" or "1", in any case, count as true; "yes" is false.
 */
fun String.parseBoolean(): Boolean =
    when (lowercase(Locale.getDefault())) {
        "true", "1" -> true
        else -> false
    }

fun String.parameterName() =
    inBetween("{", "}")

fun String.isValidParameter() = parameterName().isNullOrEmpty().not()


/**
 * Replaces every {key} or [key] with its value from the map; unknown keys are left as they are.
 */
fun String.findAndReplaceWordsFromBrackets(keyValuePairNativeAdData: Map<String, Any?>): String {

    return with(Regex("\\{(.*?)\\}|\\[(.*?)\\]")) {
        // Braces win over brackets through group 1. A key that is missing or maps to null keeps
        // the token as written, so {name} with name=Bob gives Bob.
        replace(this@findAndReplaceWordsFromBrackets) { matchResult ->
            (keyValuePairNativeAdData[matchResult.groupValues[1].takeIf { it.isNotEmpty() } ?:
                matchResult.groupValues[2]]
                ?: matchResult.value).toString()
        }.replaceBooleanValues()
    }
}

/**
 * Turns quoted "true"/"false" into bare JSON literals after substitution.
 */
private fun String.replaceBooleanValues() =
    this
        .replace("\"true\"", "true")
        .replace("\"false\"", "false")

/**
 * Measures the glyph bounds of a single unwrapped line at the default paint text size, so the
 * result ignores line wrapping and view styling.
 */
fun String.estimateContentHeight(): Int {
    val paint = Paint().apply {typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) }
    val r = Rect()
    paint.getTextBounds(this, 0, length, r)
    return r.height()
}

fun String.isValidUrl(): Boolean {
    return try {
        // Throws for text without a known protocol, so "example.com" is invalid.
        URL(this)
        true
    } catch (e: Exception) {
        false
    }
}
fun String.escapeWordsWithinQuotes(): String {
    val regex = "\"(.*?)\"".toRegex()
    // Backslash-escapes each pair of quotes: "say "hi"" gives say \"hi\".
    return regex.replace(this) { matchResult ->
        "\\\"${matchResult.groupValues[1]}\\\""
    }
}

fun String.toProperCase(): String {
    // Hyphens become spaces, so "FOO-bar" gives "Foo Bar"; empty pieces from doubled separators
    // are kept.
    return this.lowercase(Locale.ROOT).split(" ", "-").joinToString(" ") { word ->
        if (word.isNotEmpty()) {
            buildString {
                append(word[0].let { char ->
                    if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                })
                append(word.substring(1))
            }
        }
        else word
    }
}

/** Logs [message] and [throwable] as an error under the caller's class name. */
fun Any.logError(message: String, throwable: Throwable? = null) {
    android.util.Log.e(this::class.java.simpleName, message, throwable)
}
