/*
 * Builds one annotated text block of article credits from the article's image components, its
 * publication metadata and its citation fields, then shows it in a single Text. The string is
 * built inside remember, keyed on the article, the resolved strings, the header flag and the link
 * settings, so it is rebuilt only when one of those changes. Most later pieces add a line break
 * only when text already comes before them, so missing parts leave no stray breaks at the start. A
 * preview renders it inside the article theme with a sample article.
 */
package wbmd.mobile.nativearticles.presentation.components.meta

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleContext
import wbmd.mobile.nativearticles.data.model.ArticleContributor
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.domain.usecase.parseArticleDateUseCase
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * Renders the article credits as a single text block: an optional header, the image credits,
 * the publication title and disclaimer, and an italic "cite this" line.
 *
 * The first image credit uses the lead image label; later ones use the numbered image label.
 * The citation line is only shown when the article title, source and publish date are all present.
 */
@Composable
public fun ArticleCredits(
    article: Article,
    modifier: Modifier = Modifier,
    style: TextStyle = DefaultArticleCreditsStyle,
    includeHeader: Boolean = true,
    linkListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null,
) {
    val headerText = stringResource(R.string.article_credits)
    val imageCredits = stringResource(R.string.article_credits_lead_image)
    val imageCredit = stringResource(R.string.article_credits_image)
    val citation = stringResource(R.string.article_credits_cite_this)
    // The keys cover every input the builder reads. Leaving one out would let a stale string stay
    // on screen after that input changes.
    val articleCitations = remember(
        article, headerText, imageCredits, imageCredit, citation, includeHeader, linkStyles, linkListener,
    ) {
        buildAnnotatedString {
            if (includeHeader) {
                appendLine(headerText)
            }

            // Caption is preferred over the credit line; blank values count as missing.
            val credits = article.components
                .filterIsInstance<ArticleImage>()
                .mapNotNull { image ->
                    val data = image.data ?: return@mapNotNull null
                    // An image with null data, or with both fields null or blank, adds no entry,
                    // so it takes no label index.
                    data.caption?.takeIf { it.isNotBlank() }
                        ?: data.creditline?.takeIf { it.isNotBlank() }
                }

            // appendLine already ends the header with a newline, so with the header on this extra
            // break leaves a blank line before the first credit. Without the header, the first
            // credit starts the text with no leading break.
            credits.forEachIndexed { index, credit ->
                if (index > 0 || includeHeader) {
                    append('\n')
                }
                val label = if (index == 0) {
                    imageCredits
                } else {
                    // Later images are numbered from 1. With three credits, the labels are the
                    // lead label, then the image label formatted with 1, then with 2.
                    String.format(imageCredit, index)
                }
                append("$label: ")
                // Credit text is parsed as HTML, so its links get the given styles and listener.
                append(AnnotatedString.fromHtml(credit, linkStyles, linkListener))
            }

            // When metadata is null, the builder stops here. The header and image credits are
            // kept, but the publication lines and the citation are dropped.
            val metadata = article.metadata ?: return@buildAnnotatedString
            metadata.publication?.let { publication ->
                publication.title?.takeIf { it.isNotBlank() }?.let { title ->
                    if (length > 0) {
                        // length is the text built so far. Breaking only when it is non-empty
                        // keeps the title from opening the block with an empty line.
                        append('\n')
                    }
                    append(
                        AnnotatedString.fromHtml(
                            title,
                            linkStyles,
                            linkListener
                        )
                    )
                }

                publication.disclaimer?.takeIf { it.isNotBlank() }?.let { disclaimer ->
                    if (length > 0) {
                        append('\n')
                    }
                    append(
                        AnnotatedString.fromHtml(
                            disclaimer,
                            linkStyles,
                            linkListener
                        )
                    )
                }
            }

            val title = article.title
            val source = metadata.source
            val datePublished = article.context.datePublished
            // All three values must be non-blank. For example, a blank source drops the whole
            // citation line.
            if (!title.isNullOrBlank() && !source.isNullOrBlank() && !datePublished.isNullOrBlank()) {
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    if (length > 0) {
                        // A blank line sets the citation apart from earlier text. These breaks
                        // fall inside the italic span.
                        append("\n\n")
                    }
                    append("$citation ")
                    append(AnnotatedString.fromHtml(title, linkStyles, linkListener))
                    append(" - ")
                    append(AnnotatedString.fromHtml(source, linkStyles, linkListener))
                    append(" - ")
                    // The raw publish date is passed to parseArticleDateUseCase, and its result is
                    // appended as it is.
                    append(parseArticleDateUseCase(datePublished))
                }
            }
        }
    }
    Text(
        text = articleCitations,
        modifier = modifier,
        style = style,
    )
}

/**
 * This style is used when callers pass none.
 */
private val DefaultArticleCreditsStyle = TextStyle(
    fontSize = 12.sp,
    lineHeight = 16.sp,
    letterSpacing = 0.sp,
)

@PhonePreview
@Composable
private fun ArticleCreditsPreview() {
    ArticleTheme {
        // The sample sets only a title, one contributor and a publish date.
        val article = Article(
            title = "Cardiovascular Update: Key Findings From ACC 2026",
            contributors = listOf(ArticleContributor(name = "Dr. Jane Smith, MD")),
            context = ArticleContext(datePublished = "2026-02-15T12:00:00Z"),
        )

        ArticleCredits(article = article)
    }
}
