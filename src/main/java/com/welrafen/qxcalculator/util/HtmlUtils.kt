/*
 * Finds the 1-based position of the anchor matching a URL in an HTML string, and uses the clicked
 * anchor's text to choose between anchors that share that URL. Each anchor becomes an AnchorLink
 * through getHref and getText, and one trailing slash is trimmed from both sides of the
 * comparison. It also Base64-encodes strings and injects a click-reporting script into a WebView.
 */
package com.welrafen.qxcalculator.util

import android.util.Base64
import android.webkit.WebView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class HtmlUtils {

    companion object {

        private fun getHref(value: String?): String? {
            val regex = Regex("href=[\"']([^\\'\\\"]+)")
            return value?.let {
                // If no quoted href is found, the whole input string is returned unchanged.
                regex.find(value)?.value?.replace("href=", "")?.replace(Regex("[\\\"']"), "")?.removeSlash()
            } ?: run { value }
        }

        private fun getText(value: String?): String? {
            val regex = Regex("(<[a|A][^>]*>|</[a|A]>)")
            return value?.replace(regex, "")
        }

        private fun String.removeSlash(): String {
            val regex = Regex("/")
            // Drops at most one trailing slash; the string must not be empty, since last() throws
            // on an empty one.
            return takeIf { regex.matches(last().toString()) }?.dropLast(1) ?: this
        }

        fun getHtmlContent(url: String): String {
            var base64Encoded = ""
            runBlocking {
                // Wait for the encoding to finish before the result is returned
                GlobalScope.launch {
                    val data = url.toByteArray()
                    // Encodes the given string's UTF-8 bytes, not fetched HTML, on one line with
                    // no breaks.
                    base64Encoded = Base64.encodeToString(data, Base64.NO_WRAP)
                }.join()
            }

            return base64Encoded
        }

        fun getUrlIndexFromHtml(url: String, html: String, anchorClicked: AnchorLink? = null): String {
            val regex = Regex("<a[\\s](?:[^>]*?\\s+)?href=([\"'])(http)(.*?)((?:.(?!\\<\\/a\\>))*.)<\\/a>")
            val sequence = regex.findAll(html)

            val anchorTagList: List<AnchorLink> = sequence.map { AnchorLink(getHref(it.value), getText(it.value)) }.toList()

            val predicate: (AnchorLink) -> Boolean = { it.href == url.removeSlash() }
            val filtered: List<AnchorLink> = anchorTagList.filter(predicate)

            try {
                // indexOf gives -1 when nothing matches, so the result is "0". With hrefs A, B, A,
                // texts One, Two, Three, url A and clicked text "Three", the result is "3"; with
                // no clicked text it is "1".
                return if(filtered.size > 1 && !anchorClicked?.text.isNullOrEmpty()) (anchorTagList.map { it.text }.indexOf(anchorClicked?.text) + 1).toString()
                else (anchorTagList.map { it.href }.indexOf(url.removeSlash()) + 1).toString()
            } catch (ex: java.lang.Exception) {
                return "0"
            }
        }

        fun injectJSEventLink(webView: WebView) {
            // Listeners attach only to anchors present when this runs, and they need a JavaScript
            // interface named Android on the WebView.
            webView.loadUrl("javascript:(function f() {\n" +
                    "                var anchorTags = document.querySelectorAll(\"a\");\n" +
                    "                for (i = 0; i < anchorTags.length; ++i) {\n" +
                    "                    anchorTags[i].addEventListener('click', function (e) { \n" +
                    "                        Android.onClicked(this.text, this.href)\n" +
                    "                     });\n" +
                    "                };\n" +
                    "             })()")
        }
    }
}
