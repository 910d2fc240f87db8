/*
 * Renders a body string that holds inline HTML as Compose text, mapping the optional style's
 * level, alignment and background color names to Material typography, TextAlign and colors. The
 * parsed HTML is what gets drawn, while a copy with the tags stripped feeds the accessibility
 * description. Levels 1 to 6 also mark the node as a heading. Two previews show the plain, tinted
 * and heading cases inside ArticleTheme.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * Matches anything from "<" to the next ">", so "a <b>bold</b> word" becomes "a bold word";
 * entities such as &amp; are left untouched.
 */
private val HTML_TAG_REGEX = Regex("<[^>]*>")

/**
 * HTML-rendered article text with heading level, alignment and background [style],
 * padded at the start and bottom as the style asks.
 *
 * @param body text plus simple inline HTML tags.
 * @param style text style, alignment, colors and start/bottom padding (dp).
 * @param linkInteractionListener handles clicks on links.
 * @param linkStyles style of links.
 */
@Composable
fun ArticleTextView(
    body: String,
    style: ArticleText.Style?,
    modifier: Modifier = Modifier,
    linkInteractionListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null,
) {
    val density = LocalDensity.current
    // Tags stripped so screen readers get plain text
    val plainText = remember(body) { body.replace(HTML_TAG_REGEX, "") }
    // A null style or a level outside 1..6 falls back to bodyLarge; for example, level 2 picks
    // displaySmall.
    val fontStyle =
        when (style?.level) {
            1 -> MaterialTheme.typography.displayMedium
            2 -> MaterialTheme.typography.displaySmall
            3 -> MaterialTheme.typography.headlineLarge
            4 -> MaterialTheme.typography.headlineMedium
            5 -> MaterialTheme.typography.headlineSmall
            6 -> MaterialTheme.typography.titleLarge
            else -> MaterialTheme.typography.bodyLarge
        }
    val textStyle =
        remember(density, fontStyle) {
            fontStyle.copy(fontSize = fontStyle.fontSize * 1f)
        }
    // Alignment strings are matched exactly and case-sensitively, so "Center" or "left" both end
    // up as Start.
    val textAlignment =
        when (style?.alignment) {
            "right" -> TextAlign.Right
            "center" -> TextAlign.Center
            else -> TextAlign.Start
        }
    // Unknown or null color names give Transparent, so nothing visible is drawn behind the text.
    val backgroundColor =
        when (style?.backgroundColor) {
            "red" -> MaterialTheme.colorScheme.error
            "grey" -> Color(0.937f, 0.953f, 0.965f, 1f)
            else -> Color.Transparent
        }
    // Keyed on all three inputs, so a new link listener or link style re-parses the HTML even when
    // the body is unchanged.
    val annotated =
        remember(body, linkInteractionListener, linkStyles) {
            AnnotatedString.fromHtml(body, linkStyles, linkInteractionListener)
        }
    // Background comes before padding in the modifier chain, so the tinted area also covers the
    // padded space; missing paddings count as 0 dp.
    Text(
        annotated,
        modifier =
            modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .padding(
                    start = style?.paddingStart?.dp ?: 0.dp,
                    bottom = style?.paddingBottom?.dp ?: 0.dp,
                )
                .semantics {
                    // Uses the same 1..6 range as the typography choice, so only styled headings
                    // are announced as headings; a null style yields a null level, which is not in
                    // the range.
                    if (style?.level in 1..6) heading()
                    // Sets the announced text to the tag-free copy instead of the raw HTML body.
                    contentDescription = plainText
                },
        style = textStyle,
        textAlign = textAlignment,
    )
}

@PhonePreview
@Composable
private fun ArticleTextViewPreview() {
    ArticleTheme {
        Column(Modifier.padding(8.dp)) {
            // Null style exercises every fallback: bodyLarge, Start alignment, a transparent
            // background and zero padding.
            ArticleTextView(
                body = "Regular text in a heterogeneous body.",
                style = null,
            )
            ArticleTextView(
                body = "Tinted, centered part with padding.",
                style =
                    ArticleText.Style(
                        backgroundColor = "grey",
                        alignment = "center",
                        paddingStart = 8,
                        paddingBottom = 8,
                    ),
            )
        }
    }
}

@PhonePreview
@Composable
private fun ArticleTextViewHeadingPreview() {
    ArticleTheme {
        // Level 2 selects displaySmall and turns on the heading semantics.
        ArticleTextView(
            body = "Section heading",
            style = ArticleText.Style(level = 2),
        )
    }
}
