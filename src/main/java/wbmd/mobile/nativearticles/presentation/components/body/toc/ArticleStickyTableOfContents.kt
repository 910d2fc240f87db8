/*
 * Draws a sticky table-of-contents bar for an article that slides down from the top while a shared
 * state object reports it pinned, and that can be tapped open to list the sections. The overlay
 * reads ArticleTableOfContentsState and passes its entries, current anchor and expanded flag into
 * the stateless ArticleStickyTableOfContents, handing the state's callbacks back for toggling and
 * section taps. Collapsed, the bar shows the current section's title over an opaque strip.
 * Expanded, it shows a fixed heading and the entry list, fades the strip out and adds a shadow. A
 * system back press collapses it while it is pinned and open.
 */
package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * These three sizes set the layout below and also feed StickyTableOfContentsHeight, so changing
 * one changes that exported height; here it comes to 8 * 2 + 48 + 1 = 65 dp.
 */
private val StickyBarRowHeight = 48.dp
private val StickyBarVerticalPadding = 8.dp
private val StickyBarDividerThickness = 1.dp

// Full height of the collapsed strip: vertical padding, the row and the bottom divider.
val StickyTableOfContentsHeight: Dp = StickyBarVerticalPadding * 2 + StickyBarRowHeight +
    StickyBarDividerThickness

@Composable
fun ArticleStickyTableOfContentsOverlay(
    state: ArticleTableOfContentsState,
    modifier: Modifier = Modifier,
) {
    // Back is intercepted only while the bar is both visible and open, and it only collapses the
    // list; in every other state the press falls through to the normal back handling.
    BackHandler(
        enabled = state.isPinned && state.isExpanded,
        onBack = { state.onExpandedChange(false) },
    )

    // The offset lambdas return minus the content's own height, so the bar enters from fully above
    // its slot and leaves the same way.
    AnimatedVisibility(
        visible = state.isPinned,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { -it }) + fadeOut(),
    ) {
        ArticleStickyTableOfContents(
            entries = state.entries,
            anchorId = state.currentAnchorId,
            expanded = state.isExpanded,
            onExpandedChange = state::onExpandedChange,
            onAnchorClick = state::onAnchorClick,
        )
    }
}

@Composable
fun ArticleStickyTableOfContents(
    entries: List<ArticleTableOfContentsSection>,
    anchorId: String?,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onExpandedChange: (Boolean) -> Unit,
    onAnchorClick: (String) -> Unit,
) {
    val articleColors = LocalArticleColors.current
    // The first entry whose anchor equals the current one supplies the title; if none matches,
    // orEmpty turns the missing title into an empty string, so the collapsed row shows no text
    // rather than failing.
    val title = entries.firstOrNull { entry -> entry.anchorId == anchorId }?.title.orEmpty()
    val stripBackground = MaterialTheme.colorScheme.background
    // When expanded, the strip colour animates to fully transparent over 120 ms. The colour is
    // drawn with drawBehind on the outer column, so it repaints without a new layout.
    val pillBackground by animateColorAsState(
        targetValue = if (expanded) stripBackground.copy(alpha = 0f) else stripBackground,
        animationSpec = tween(durationMillis = 120),
        label = "Sticky TOC strip background",
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind { drawRect(color = pillBackground) },
    ) {
        // The 8 dp shadow with rounded corners appears only when expanded, so the open list reads
        // as a floating card over the now transparent strip.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = StickyBarVerticalPadding)
                .shadow(
                    elevation = if (expanded) 8.dp else 0.dp,
                    shape = RoundedCornerShape(8.dp),
                )
                .tableOfContentsContainer(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = StickyBarRowHeight)
                    .clickable {
                        // The row never holds state itself; it asks for the opposite of the
                        // current flag and relies on the caller to pass the new value back.
                        onExpandedChange(!expanded)
                    }
                    .padding(
                        start = 16.dp,
                        end = 12.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed heading replaces the section title while open; either text is kept to
                // one line and ellipsized so the row stays at its minimum height.
                Text(
                    text = if (expanded) {
                        stringResource(R.string.article_toc_title)
                    } else {
                        title
                    },
                    modifier = Modifier.weight(1f),
                    color = articleColors.accent,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Icon(
                    imageVector = if (expanded) {
                        Icons.Default.KeyboardArrowUp
                    } else {
                        Icons.Default.KeyboardArrowDown
                    },
                    contentDescription = stringResource(
                        if (expanded) {
                            R.string.article_toc_collapse
                        } else {
                            R.string.article_toc_expand
                        },
                    ),
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.onBackground,
                )
            }

            // Opening takes 150 ms for both size and fade. Closing shrinks over 120 ms but fades
            // over 90 ms, so the list is gone before its height finishes collapsing.
            AnimatedVisibility(
                visible = expanded,
                enter = expandVertically(
                    animationSpec = tween(
                        durationMillis = 150,
                    ),
                ) + fadeIn(
                    animationSpec = tween(
                        durationMillis = 150,
                    ),
                ),
                exit = shrinkVertically(
                    animationSpec = tween(
                        durationMillis = 120,
                    ),
                ) + fadeOut(
                    animationSpec = tween(
                        durationMillis = 90,
                    ),
                ),
            ) {
                Column(modifier = Modifier) {
                    HorizontalDivider(
                        color = articleColors.divider,
                    )

                    // The current anchor is passed on as the selected id, and taps are forwarded
                    // unchanged to the caller's handler.
                    ArticleTableOfContentsEntries(
                        entries = entries,
                        selectedAnchorId = anchorId,
                        onAnchorClick = onAnchorClick,
                        modifier = Modifier.padding(
                            start = 12.dp,
                            top = 4.dp,
                            end = 12.dp,
                            bottom = 8.dp,
                        ),
                    )
                }
            }
        }

        // This divider is drawn only when collapsed, and its thickness is counted in
        // StickyTableOfContentsHeight. While open, the divider inside the animated section
        // separates the header from the list instead.
        if (!expanded) {
            HorizontalDivider(
                thickness = StickyBarDividerThickness,
                color = articleColors.divider,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ArticleStickyTableOfContentsCollapsedPreview() {
    ArticleTheme {
        ArticleStickyTableOfContents(
            entries = TableOfContentsPreviewFixtures.entries,
            anchorId = "",
            expanded = false,
            onExpandedChange = {},
            onAnchorClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ArticleStickyTableOfContentsExpandedPreview() {
    ArticleTheme {
        ArticleStickyTableOfContents(
            entries = TableOfContentsPreviewFixtures.entries,
            anchorId = TableOfContentsPreviewFixtures.entries[1].anchorId,
            expanded = true,
            onExpandedChange = {},
            onAnchorClick = {},
        )
    }
}
