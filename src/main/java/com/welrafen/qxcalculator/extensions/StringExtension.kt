/*
 * String helpers that strip leading whitespace or HTML tags, force https, and parse HTML after
 * replaceIfAvailableSuperscriptionTag rewrites the input.
 */
package com.welrafen.qxcalculator.extensions

import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.welrafen.qxcalculator.util.pdfResult.QXCPDFResultsUtils.Companion.replaceIfAvailableSuperscriptionTag

/**
 * Removes the whitespace at the very start only: " ab cd" becomes "ab cd".
 */
val String.removeSpace: String
    get() = replace("^\\s+".toRegex(), "")

/**
 * Null gives ""; otherwise the parsed HTML is flattened to plain text and its spans are dropped.
 */
val String?.toHtmlOptionalString: String
    get() = this?.let { HtmlCompat.fromHtml(it.replaceIfAvailableSuperscriptionTag(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }.orEmpty()

/**
 * Unlike the plain-text variant, this keeps the spans; null still gives "".
 */
val String?.toHtmlParsedOptionalString: CharSequence
    get() = this?.let { HtmlCompat.fromHtml(it.replaceIfAvailableSuperscriptionTag(), HtmlCompat.FROM_HTML_MODE_LEGACY) } ?: ""


val String.toHtmlParsedString: Spanned
    get() = HtmlCompat.fromHtml(this.replaceIfAvailableSuperscriptionTag(), HtmlCompat.FROM_HTML_MODE_LEGACY)

val String?.toSecureProtocol: String?
    get() = this?.replace("https:|http:".toRegex(), "https:")

fun String?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

/**
 * Strips each tag, e.g. "<b>x</b>" becomes "x"; null gives "".
 */
fun String?.removeHtmlTags() = this?.replace("<[^>]*>".toRegex(), "").orEmpty()
