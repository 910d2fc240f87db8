/*
 * Renders the article header pieces with hard-coded data. The full header gets a populated Article
 * and an Engagement with only counts and a view flag. The shimmer variant takes no data. The
 * breadcrumb gets an Article carrying only section names. Both the header and the breadcrumb are
 * drawn over the theme's background colour through their modifier. The callbacks do nothing.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleContentType
import wbmd.mobile.nativearticles.data.model.ArticleContext
import wbmd.mobile.nativearticles.data.model.ArticleContributor
import wbmd.mobile.nativearticles.data.model.ArticleMetadata
import wbmd.mobile.nativearticles.data.model.ArticlePublication
import wbmd.mobile.nativearticles.domain.engagement.Engagement

internal val articleHeaderViewDefault: @Composable () -> Unit =
    @Composable {
        // The article fills every field the header may read: a title, a headline split over
        // concatenated literals, two section names, a UTC timestamp string, an icon list holding
        // one HTML figure fragment as raw text, a single contributor, and metadata marked as
        // Commentary with a publication name.
        val article =
            Article(
                title = "Cardiovascular Update: Key Findings From ACC 2026",
                context =
                    ArticleContext(
                        headline =
                            "New data from the ACC 2026 annual " +
                                "scientific sessions highlight significant " +
                                "reductions in cardiovascular mortality.",
                        sections =
                            listOf(
                                "Guideline Essentials",
                                "Primary Care Hacks",
                            ),
                        publicationDate = "2026-02-15T12:00:00Z",
                        icon =
                            listOf(
                                "<figure><img src='https://img.acmehealth.example/" +
                                    "vim/live/professional_assets/acmehealth/images/" +
                                    "publication/AcmeHealth-2050-Brandmark-" +
                                    "no-tag-RGB-600px.png' alt=\"Acme Health 2050 " +
                                    "logo\" /></figure>",
                            ),
                    ),
                contributors =
                    listOf(
                        ArticleContributor(name = "Dr. Jane Smith, MD"),
                    ),
                metadata =
                    ArticleMetadata(
                        contentType = ArticleContentType.Commentary,
                        publication = ArticlePublication(name = "Acme Health Cardiology"),
                    ),
            )
        // Engagement sets only totalViews, hasViewed and totalComments, so its entry states and
        // hasCommented keep the constructor defaults. The background modifier paints
        // MaterialTheme's background colour behind the header.
        ArticleHeaderView(
            article = article,
            engagement =
                Engagement(
                    totalViews = 120,
                    hasViewed = false,
                    totalComments = 45,
                ),
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            onCommentClicked = {},
        )
    }

/**
 * Takes no inputs, so the shimmer's look depends only on ArticleHeaderViewShimmer itself.
 */
internal val articleHeaderViewShimmer: @Composable () -> Unit =
    @Composable {
        ArticleHeaderViewShimmer()
    }

internal val articleBreadcrumbView: @Composable () -> Unit =
    @Composable {
        // Only context.sections is given, and it holds the same two names as the full header
        // sample; every other Article and ArticleContext field keeps its default.
        val sample =
            Article(
                context =
                    ArticleContext(
                        sections = listOf("Guideline Essentials", "Primary Care Hacks"),
                    ),
            )
        ArticleBreadcrumbView(
            article = sample,
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
        )
    }
