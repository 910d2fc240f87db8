/*
 * Renders an HTML pull quote centred between an opening and a closing quote glyph, with an
 * optional right-aligned attribution line below it. The body and author strings are turned into
 * AnnotatedStrings by fromHtml, and the optional link listener and styles are applied to them.
 * Each parse is remembered against its inputs, so recomposition reuses it. The glyph tint is read
 * from LocalArticleColors. A phone preview shows the view inside ArticleTheme.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * A centred pull-quote with open-quote / close-quote glyphs and an optional "– author" attribution.
 *
 * @param body The pull quote HTML.
 * @param author Optional author; rendered as an "– author" line when not blank and different from [body].
 */
@Composable
fun ArticlePullQuoteView(
    body: String,
    author: String?,
    modifier: Modifier = Modifier,
    linkInteractionListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null,
) {
    // Both glyphs use colors.quoteIcon, so they always share one tint.
    val colors = LocalArticleColors.current
    // Top alignment keeps both glyphs level with the first line of a quote that wraps, instead of
    // centring them on the whole block.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_quote),
            contentDescription = stringResource(R.string.article_quote_start_description),
            modifier = Modifier.width(20.dp),
            tint = colors.quoteIcon,
        )
        // weight(1f) gives the text column all the width left after the two 20dp glyphs, the two
        // 12dp gaps and the 12dp side padding.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The HTML is parsed again only when the body, the listener or the styles change. A
            // listener created anew on each recomposition defeats this cache.
            val text = remember(body, linkInteractionListener, linkStyles) {
                AnnotatedString.fromHtml(body, linkStyles, linkInteractionListener)
            }
            // The line height equals the 24sp font size, so wrapped lines of the quote sit tightly
            // together.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 24.sp,
                fontWeight = FontWeight.W300,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            // The attribution is hidden for null, empty or whitespace-only authors, and also when
            // the author string is exactly the body. After this check author is smart-cast to a
            // non-null String.
            if (!author.isNullOrBlank() && author != body) {
                // The key leaves out linkStyles because the author is parsed without them, using
                // fromHtml's default link styling.
                val authorText = remember(author, linkInteractionListener) {
                    // The en dash is plain text that is prepended to the parsed author, so the
                    // author's HTML cannot alter or remove it.
                    AnnotatedString("– ") + AnnotatedString.fromHtml(author, linkInteractionListener = linkInteractionListener)
                }
                Text(
                    text = authorText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
        // The opening glyph's drawable is rotated 180 degrees to act as the closing mark, so one
        // asset serves both ends.
        Icon(
            painter = painterResource(R.drawable.ic_quote),
            contentDescription = stringResource(R.string.article_quote_end_description),
            modifier = Modifier
                .width(20.dp)
                .rotate(180f),
            tint = colors.quoteIcon,
        )
    }
}

// region Previews

@PhonePreview
@Composable
private fun ArticlePullQuoteViewPreview() {
    // The sample body includes a strong tag to show inline HTML styling. No listener or styles are
    // passed, so both default to null.
    ArticleTheme {
        ArticlePullQuoteView(
            body = "Half an hour of vigorous exercise <strong>several times a week</strong> reduces the risk of coronary heart disease, stroke, and diabetes.",
            author = "American Heart Association",
        )
    }
}

// endregion
