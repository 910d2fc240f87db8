/*
 * Wraps UI text as a ready string, one resource with format arguments, or several resources. It
 * resolves that text to a plain String or to a styled AnnotatedString. Some branches resolve
 * resources through the Compose LocalContext and others through a Context injected by Koin, so
 * that binding must exist before those branches run. The annotated path parses resource text as
 * legacy HTML and turns URL and bold spans into styles and "URL" annotations.
 * ClickableTextWithLinks reads those annotations back to report tapped links.
 */
package wbmd.mobile.docscribe.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan

import androidx.annotation.StringRes
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import org.koin.java.KoinJavaComponent

import wbmd.mobile.composetoolkit.theme.Theme

sealed class UIText {
    /**
     * Represents a UI string that is already in a direct String form.
     */
    data class DynamicString(val value: String) : UIText()

    /**
     * Represents a UI string that is backed by a string resource.
     */
    class StringResource(
        @StringRes
        val id: Int,
        val args: Array<Any> = emptyArray()
    ) : UIText()

    /**
     * Args are matched to ids by position in argsList. The string forms join the resolved texts
     * with a space, while the annotated form separates them with line breaks.
     */
    class MultipleStringResources(
        @StringRes
        val ids: List<Int>,
        val argsList: List<Array<Any>> = emptyList()
    ) : UIText()

    /**
     * Resolved lazily from Koin on first access, so a Context binding must be registered before
     * any branch reads it.
     */
    private val context: Context by KoinJavaComponent.inject(Context::class.java)

    @Composable
    fun asString(): String {
        /**
         * Only the single-resource branch reads LocalContext; the multi-resource branch uses the
         * injected context instead.
         */
        return when (this) {
            is DynamicString -> value
            is StringResource -> LocalContext.current.getString(id, *args)
            is MultipleStringResources -> {
                // Ids without a matching entry in argsList are formatted with no args.
                ids.mapIndexed { index, resId ->
                    context.getString(resId, *argsList.getOrElse(index) { emptyArray() })
                }.joinToString(" ")
            }
        }
    }

    /**
     * Returns a String
     * This property is intended to be used in non-Compose APIs that require a String.
     */
    val asString: String
        get() {
            return when (this) {
                is DynamicString -> value
                is StringResource -> context.getString(id, *args)
                is MultipleStringResources -> {
                    // Example: ids [a, b] with one array in argsList formats a with that array,
                    // formats b with no args, and yields "textA textB".
                    ids.mapIndexed { index, resId ->
                        context.getString(resId, *argsList.getOrElse(index) { emptyArray() })
                    }.joinToString(" ")
                }
            }
        }

    /**
     * Copies the plain text and rebuilds styling span by span. For "Hi <b>Bob</b>!" the text is
     * "Hi Bob!" with a bold span from 3 to 6, so "Hi " is appended plain, "Bob" bold, then "!"
     * plain.
     */
    private fun spannedToAnnotatedString(spanned: Spanned, linkColor: Color): AnnotatedString {
        return buildAnnotatedString {
            val spannableText = spanned.toString()
            // Any::class.java fetches every span kind; kinds other than URLSpan and StyleSpan
            // still get their text appended, with an empty SpanStyle.
            val spans = spanned.getSpans(0, spanned.length, Any::class.java)

            var currentIndex = 0

            for (span in spans) {
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)

                if (currentIndex < start) {
                    append(spannableText.substring(currentIndex, start))
                }

                val pushStyle = pushStyle(
                    when (span) {
                        is URLSpan -> SpanStyle(
                            color = linkColor,
                            textDecoration = TextDecoration.Underline
                        )

                        is StyleSpan -> {
                            // Only plain BOLD maps to a weight; italic or BOLD_ITALIC styles fall
                            // back to an empty style.
                            if (span.style == Typeface.BOLD) {
                                SpanStyle(fontWeight = FontWeight.Bold)
                            } else {
                                SpanStyle()
                            }
                        }

                        else -> SpanStyle()
                    }
                )

                try {
                    if (span is URLSpan) {
                        // The "URL" tag is the key ClickableTextWithLinks searches for under a
                        // tap; the pop() below closes this annotation before the style is closed.
                        pushStringAnnotation(tag = "URL", annotation = span.url)
                    }
                    append(spannableText.substring(start, end))
                    if (span is URLSpan) {
                        pop()
                    }
                } finally {
                    // pop(pushStyle) pops back to the style's index, so the style is closed even
                    // if append throws.
                    pop(pushStyle)
                }

                // Moving to the span end makes the next gap copy start after text already
                // appended.
                currentIndex = end
            }

            // Appends text after the last span, or the whole text when there were no spans.
            if (currentIndex < spannableText.length) {
                append(spannableText.substring(currentIndex))
            }
        }
    }

    @Composable
    fun toAnnotatedString(): AnnotatedString {
        return when (this) {
            is DynamicString -> {
                // Plain strings are appended as they are, with no HTML parsing.
                buildAnnotatedString {
                    append(value)
                }
            }

            is StringResource -> {
                // Format args are substituted before HTML parsing, so markup inside args becomes
                // spans too.
                val spanned = Html.fromHtml(
                    LocalContext.current.getString(id, *args),
                    Html.FROM_HTML_MODE_LEGACY
                )
                spannedToAnnotatedString(spanned, Theme.colors.primary)
            }

            is MultipleStringResources -> {
                buildAnnotatedString {
                    ids.forEachIndexed { index, resId ->
                        val spanned = Html.fromHtml(
                            LocalContext.current.getString(
                                resId,
                                *argsList.getOrElse(index) { emptyArray() }
                            ),
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        val annotated =
                            spannedToAnnotatedString(spanned, Theme.colors.primary)

                        append(annotated)
                        // Between entries, but not after the last one, appends a newline, a space
                        // and another newline.
                        if (index < ids.size - 1) {
                            append("\n ")
                            append("\n")
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ClickableTextWithLinks(
        text: AnnotatedString,
        onLinkClick: (String) -> Unit
    ) {
        ClickableText(
            text = text,
            onClick = { offset ->
                text.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
                    onLinkClick(it.item)
                }
            }
        )
    }
}
