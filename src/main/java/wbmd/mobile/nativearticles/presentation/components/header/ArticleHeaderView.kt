/*
 * These composables draw the top of a native article screen: a breadcrumb of publication titles,
 * then a header, plus a shimmer placeholder for it. The header reads an Article and an optional
 * Engagement and stacks its parts top to bottom: a content-type label, the title, a row with the
 * byline, a disclosures link, the date and a branding logo, then the teaser and the engagement
 * bar. A section is skipped when its data is null or blank. User actions go up through a single
 * onEvent callback, which the disclosures link and ArticleEngagement share, and the only local
 * state is remember caches of derived strings and the logo.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import kotlin.collections.emptySet

import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleBrandingLogo
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.usecase.parseArticleDateUseCase
import wbmd.mobile.nativearticles.domain.usecase.resolveBrandingLogo
import wbmd.mobile.nativearticles.domain.usecase.resolveContentTypeLabel
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerBox
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Draws nothing when publicationTitles is empty, so callers can place it without checking the list
 * first; otherwise it hands the list to PublicationBreadcrumb.
 */
@Composable
fun ArticleBreadcrumbView(article: Article, modifier: Modifier = Modifier) {
    val list = article.publicationTitles

    if (list.isNotEmpty()) {
        PublicationBreadcrumb(list, modifier)
    }
}

/**
 * The preview builds an Article from guid and title alone, so whether a breadcrumb appears depends
 * on the defaults of Article's other fields.
 */
@Preview(showBackground = true)
@Composable
private fun ArticleBreadcrumbViewPreview() {
    ArticleTheme {
        ArticleBreadcrumbView(Article(guid = "preview", title = "Sample article"))
    }
}

/**
 * Each child is added only when its data is present, so an article with just a title draws the
 * title and the byline row shell; onEvent is passed both to the disclosures link and to
 * ArticleEngagement.
 */
@Composable
fun ArticleHeaderView(
    article: Article,
    engagement: Engagement?,
    modifier: Modifier = Modifier,
    uiElements: Set<ArticleUiElement> = emptySet(),
    onEvent: (ArticleScreenEvent.EngagementEvent) -> Unit
) {
    // This is keyed on the contributors list, so the join runs again only when that list changes;
    // contributors named "A" and "B" give "A; B", and a null name adds an empty entry.
    val contributorsList = remember(article.contributors) {
        article.contributors.joinToString("; ") { it.name.orEmpty() }
    }
    // This is keyed on the whole article, so the logo is resolved again whenever a different or
    // unequal Article arrives.
    val brandLogo = remember(article) { article.resolveBrandingLogo() }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // resolveContentTypeLabel yields a string resource id, which is uppercased after lookup;
        // null leaves out the label and its 12dp gap.
        article.resolveContentTypeLabel()?.let {
            Text(
                text = stringResource(it).uppercase(),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.W600,
                modifier = Modifier.padding(bottom = 12.dp)
            )
        }

        // A null or blank title is skipped together with its 20dp bottom padding.
        article.title?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                color = LocalArticleColors.current.title,
                style = MaterialTheme.typography.displayLarge,
                modifier = Modifier.padding(bottom = 20.dp)
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column the width left after the logo, so a long byline wraps
            // instead of pushing the logo out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A blank joined string, for example from a single contributor with a null name,
                // leaves out the byline line.
                if (!contributorsList.isBlank()) {
                    Text(
                        text = stringResource(R.string.article_contributor_byline, contributorsList),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping this label sends ShowDisclosure through the same callback the
                    // engagement bar uses.
                    if (article.hasDisclosures) {
                        Text(
                            text = stringResource(R.string.article_disclosures).uppercase(),
                            color = LocalArticleColors.current.link,
                            style = MaterialTheme.typography.bodyLarge,
                            modifier = Modifier.clickable { onEvent(ArticleScreenEvent.EngagementEvent.ShowDisclosure) }
                        )
                    }

                    // When there is no datePublished, neither the divider nor the date is drawn,
                    // even if disclosures are shown.
                    article.context.datePublished?.let {
                        // The 1x12dp divider appears only when both the disclosures link and the
                        // date are present, so it always sits between two items.
                        if (article.hasDisclosures) {
                            Box(
                                Modifier
                                    .size(1.dp, 12.dp)
                                    .background(LocalArticleColors.current.divider)
                            )
                        }

                        // This is keyed on the raw date value, so parsing runs only when the date
                        // changes rather than on every recomposition.
                        val formated = remember(it) { parseArticleDateUseCase(it) }

                        Text(
                            text = formated,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }

            // The logo sits at the end of the row and is left out when resolveBrandingLogo returns
            // null.
            brandLogo?.let { ArticleBrandingLogoView(it) }
        }

        // The teaser is hidden when the host excludes it from the header
        val teaser = article.context.teaser
        // The teaser is drawn only when it is non-blank and HEADER_TEASER is absent from
        // uiElements; with the default empty set, any non-blank teaser is shown.
        if (!(teaser.isNullOrBlank() || uiElements.contains(
                ArticleUiElement.HEADER_TEASER
            ))
        ) {
            Text(
                text = teaser,
                style = MaterialTheme.typography.bodyLarge,
                fontStyle = FontStyle.Italic,
                modifier = Modifier.padding(top = 16.dp)
            )
        }

        // The engagement bar is drawn only for a non-null Engagement and receives the same onEvent
        // as the header.
        engagement?.let {
            ArticleEngagement(it, Modifier.padding(top = 20.dp), onEvent)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ArticleHeaderViewPreview() {
    ArticleTheme {
        ArticleHeaderView(Article(guid = "preview", title = "Sample article"), Engagement()) {}
    }
}

/**
 * The placeholder box sizes and paddings roughly follow the real header: a label, two title lines,
 * two byline and date lines, two teaser lines, then the engagement shimmer. Boxes without a width
 * use ShimmerBox's default.
 */
@Composable
fun ArticleHeaderViewShimmer() {
    Column {
        ShimmerBox(
            modifier = Modifier.padding(bottom = 12.dp),
            height = 14.dp,
            width = 150.dp
        )
        ShimmerBox(
            modifier = Modifier.padding(bottom = 8.dp),
            height = 24.dp
        )
        ShimmerBox(
            modifier = Modifier.padding(bottom = 16.dp),
            height = 24.dp,
            width = 280.dp
        )
        ShimmerBox(
            modifier = Modifier.padding(bottom = 8.dp),
            height = 12.dp,
            width = 120.dp
        )
        ShimmerBox(
            modifier = Modifier.padding(bottom = 20.dp),
            height = 12.dp,
            width = 140.dp
        )
        ShimmerBox(
            modifier = Modifier.padding(bottom = 8.dp),
            height = 18.dp
        )
        ShimmerBox(
            modifier = Modifier.padding(bottom = 20.dp),
            height = 18.dp,
            width = 220.dp
        )

        ArticleEngagementShimmer()
    }
}

@Preview(showBackground = true)
@Composable
private fun ArticleHeaderViewShimmerPreview() {
    ArticleTheme {
        ArticleHeaderViewShimmer()
    }
}

@Composable
private fun PublicationBreadcrumb(
    publicationTree: List<String>,
    modifier: Modifier = Modifier
) {
    // FlowRow wraps items onto new lines when the titles do not fit, with 4dp between lines.
    FlowRow(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        modifier = modifier
    ) {
        // Each arrow lives in the same Row as the title after it, so a wrap never leaves an arrow
        // stranded at the end of a line.
        publicationTree.forEachIndexed { index, item ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The first title gets no arrow, so ["Health", "Heart"] renders as Health › Heart.
                if (index > 0) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 3.dp)
                            .size(16.dp),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                }

                Text(
                    text = item,
                    color = LocalArticleColors.current.accentText,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

/**
 * ContentScale.Fit keeps the logo's aspect ratio within at most 40dp of height and 104dp of width,
 * and altText becomes the accessibility description.
 */
@Composable
private fun ArticleBrandingLogoView(branding: ArticleBrandingLogo, modifier: Modifier = Modifier) {
    AsyncImage(
        model = branding.url,
        contentDescription = branding.altText,
        contentScale = ContentScale.Fit,
        modifier = modifier
            .heightIn(max = 40.dp)
            .widthIn(max = 104.dp),
    )
}
