/*
 * Models UI text as a literal string, one string resource with format args, or several resources,
 * and turns it into a plain String or a styled AnnotatedString. asString and toAnnotatedString
 * read resources through the composition's LocalContext, while getAsString and the multi-resource
 * branch of asString use a Context injected by Koin, which must be registered before those paths
 * run. toAnnotatedString parses each resource as HTML and passes the result to
 * spannedToAnnotatedString, which turns URL and bold spans into styles plus "URL" annotations.
 * ClickableTextWithLinks reads those annotations back on tap.
 */
package wbmd.mobile.composetoolkit

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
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
    data class DynamicString(val value: String) : UIText()
    class StringResource(
        val id: Int,
        val args: Array<Any> = arrayOf()
    ) : UIText()
    /**
     * argsList is matched to ids by position; for example, with ids [a, b, c] and argsList [[1]],
     * a is formatted with 1 while b and c get no args, and any extra argsList entries are ignored.
     */
    class MultipleStringResources(
        val ids: List<Int>,
        val argsList: List<Array<Any>> = listOf() // Each element is Array<Any>
    ) : UIText()

    // Context injected through Koin
    private val context: Context by KoinJavaComponent.inject(Context::class.java)

    @Composable
    fun asString(): String {
        return when (this) {
            is DynamicString -> value
            is StringResource -> LocalContext.current.getString(id, *args)
            is MultipleStringResources -> {
                // Ids without a matching args entry are formatted without args
                ids.mapIndexed { index, resId -> resId to (argsList.getOrNull(index) ?: arrayOf<Any>()) }
                    .joinToString(separator = " ") { (resId, resArgs) ->
                        // Correctly spread the Array<Any> into vararg
                        context.getString(resId, *resArgs)
                    }
            }
        }
    }

    /**
     * Not composable, so it can be called outside a composition, since every resource lookup here
     * goes through the injected context; entries are joined with a single space, as in asString.
     */
    fun getAsString(): String {
        return when (this) {
            is DynamicString -> value
            is StringResource -> context.getString(id, *args)
            is MultipleStringResources -> {
                // Ids without a matching args entry are formatted without args
                ids.mapIndexed { index, resId -> resId to (argsList.getOrNull(index) ?: arrayOf<Any>()) }
                    .joinToString(separator = " ") { (resId, resArgs) ->
                        // Correctly spread the Array<Any> into vararg
                        context.getString(resId, *resArgs)
                    }
            }
        }
    }

    @Composable
    fun toAnnotatedString(): AnnotatedString {
        return when (this) {
            is DynamicString -> buildAnnotatedString { append(value) }
            is StringResource -> {
                // The args are substituted before HTML parsing, so any markup inside an arg is
                // parsed along with the resource text.
                val htmlString = Html.fromHtml(
                    LocalContext.current.getString(id, *args),
                    Html.FROM_HTML_MODE_LEGACY
                )
                spannedToAnnotatedString(
                    htmlString,
                    linkColor = Theme.colors.primary
                )
            }
            is MultipleStringResources -> buildAnnotatedString {
                // Each resource is parsed and converted on its own, so a span never crosses from
                // one entry into the next.
                ids.forEachIndexed { index, resId ->
                    val htmlString = Html.fromHtml(
                        LocalContext.current.getString(resId, *(argsList.getOrNull(index) ?: arrayOf<Any>())),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                    append(
                        spannedToAnnotatedString(
                            htmlString,
                            linkColor = Theme.colors.primary
                        )
                    )

                    // Delimiter between multiple strings
                    if (index < ids.size - 1) {
                        // Entries are separated by "\n \n", giving a blank-looking line between
                        // them; nothing follows the last entry.
                        append("\n ")
                        append("\n")
                    }
                }
            }
        }
    }

    private fun spannedToAnnotatedString(
        spanned: Spanned,
        linkColor: Color
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()
        val fullText = spanned.toString()
        // Requesting Any returns every span attached to the text, not only the URL and style spans
        // handled below.
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)

        // current is the length of text already appended to builder, so builder indices always
        // match indices in fullText and addStyle can reuse span offsets directly.
        var current = 0
        spans.forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)

            // Text between spans is copied unstyled; current marks the end of the text copied so
            // far.
            if (current < start) {
                builder.append(fullText.substring(current, start))
            }

            // Only links and bold get visible styling; italic and any other span kinds get an
            // empty SpanStyle and render as plain text.
            val style = when (span) {
                is URLSpan -> SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                    else -> SpanStyle()
                }
                else -> SpanStyle()
            }

            // A span nested in or overlapping an earlier one copies only its text past current,
            // so each character is copied once; the style covers the span's whole range.
            if (current < end) {
                // Example: bold covers 0..10 and a link covers 4..8. Bold appends 0..10 and sets
                // current to 10; the link appends nothing because current is past 8, but still
                // gets its style and annotation on 4..8.
                builder.append(fullText.substring(maxOf(current, start), end))
                current = end
            }
            builder.addStyle(style, start, end)
            if (span is URLSpan) {
                // The URL annotation covers exactly this span's text, so ClickableTextWithLinks
                // can find it from a tap offset.
                builder.addStringAnnotation("URL", span.url, start, end)
            }
        }

        // Copies the unstyled tail after the last span; with no spans at all, this appends the
        // whole text.
        if (current < fullText.length) {
            builder.append(fullText.substring(current))
        }

        return builder.toAnnotatedString()
    }

    @Composable
    fun ClickableTextWithLinks(
        text: AnnotatedString,
        onLinkClick: (String) -> Unit
    ) {
        // A zero-width query at the tap offset returns the annotations whose range covers it; if
        // links overlap, only the first is reported, and taps outside any link do nothing.
        ClickableText(
            text = text,
            onClick = { offset ->
                text.getStringAnnotations("URL", start = offset, end = offset)
                    .firstOrNull()?.let { link ->
                        onLinkClick(link.item)
                    }
            }
        )
    }
}
