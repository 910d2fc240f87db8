/*
 * Renders a collapsible daily-brief card in Jetpack Compose. DailyBriefCard holds no expansion
 * state: the caller passes isExpanded and must flip it inside onExpandToggle. It picks a palette
 * from isDarkTheme, animates the chevron, and passes the same DailyBriefColors object down to the
 * private header, article item and footer composables. When collapsed, the whole card is tappable
 * and shows a faded peek of the first article plus a call-to-action line. When expanded, it lists
 * every article, with each row reporting its item through onArticleClicked, followed by the
 * footer. An empty article list renders nothing, and the three previews build sample data to show
 * the collapsed, expanded and dark states.
 */
package com.raltelor.android.dailybrief.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R
import com.raltelor.android.dailybrief.model.DailyBriefItem
import com.raltelor.android.dailybrief.theme.DailyBriefColors
import com.raltelor.android.dailybrief.theme.defaultDailyBriefDarkColors
import com.raltelor.android.dailybrief.theme.defaultDailyBriefLightColors
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.theme.RaltelorTheme

/**
 * Main Daily Brief Card Container
 *
 * Expanded vs Collapsed:
 * - Collapsed: Show header + first article + tap hint
 * - Expanded: Show header + all articles + footer with AI attribution + continue footer
 *
 * Design Specs:
 * - Card: 12dp corner radius, 4dp shadow elevation
 * - Padding: 16dp horizontal, 8dp vertical around the card
 */
@Composable
fun DailyBriefCard(
    dailyBriefItem: DailyBriefItem,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    isExpanded: Boolean = false,
    onExpandToggle: () -> Unit = {},
    onArticleClicked: (FeedDataItem) -> Unit = {}
) {
    // Returning here emits no layout, so no margin or shadow is reserved. It also guards the
    // articles.first() call in the collapsed branch, which would throw on an empty list.
    if (dailyBriefItem.articles.isEmpty()) {
        return // Don't display module with no articles
    }
        
    // The palette follows the isDarkTheme argument, not RaltelorTheme. That argument defaults to
    // the system setting, so a caller can force either palette.
    val colors = if (isDarkTheme) {
        defaultDailyBriefDarkColors
    } else {
        defaultDailyBriefLightColors
    }

    // Chevron in header rotates 180° when expanded.
    val chevronRotation by animateFloatAsState(targetValue = if (isExpanded) 180f else 0f, animationSpec = tween(300), label = "chevron_rotation")

    // Outer wrapper carries card margins + shape + shadow.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .shadow(elevation = 4.dp, shape = RoundedCornerShape(12.dp))
        .clip(RoundedCornerShape(12.dp))
    ) {
        // Only the collapsed card taps to expand; when expanded the chevron
        // header toggles collapse.
        val cardTap = if (!isExpanded) Modifier.clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onExpandToggle() } else Modifier
        // cardTap is chained after background and animateContentSize, so the tap target covers the
        // animated column, header included. The 300ms size animation matches the chevron tween, so
        // both finish together.
        Column(modifier = Modifier
            .background(colors.cardBackground)
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(300))
            .then(cardTap)
        ) {
            // Header (always visible) — wired to toggle + live chevron rotation
            DailyBriefHeader(
                updateCount = dailyBriefItem.updateCount,
                date = dailyBriefItem.date,
                isExpanded = isExpanded,
                chevronRotation = chevronRotation,
                colors = colors,
                onToggle = onExpandToggle
            )

            // Article items — the last one has no spacing below its divider
            if (isExpanded) {
                // isLast is true only at index size - 1. With three articles, indices 0 and 1 keep
                // 20dp below their dividers, while index 2 gets 0dp and relies on the footer's own
                // padding.
                dailyBriefItem.articles.forEachIndexed { index, article ->
                    DailyBriefArticleItem(article = article, colors = colors, isLast = index == (dailyBriefItem.articles.size - 1), isClickable = true, onArticleClicked = onArticleClicked)
                }
                // The 16dp padding on every side of the footer sets the gap between the last
                // divider and the attribution text.
                Column(modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                ) {
                    DailyBriefFooter(colors)
                }
            } else {
                // The fixed 88dp height bounds the peek, so a long title or summary cannot make
                // the collapsed card taller than the header plus 88dp plus the call-to-action row.
                Box(modifier = Modifier.fillMaxWidth().height(88.dp)) {
                    // The article is drawn first and the gradient Box second, on top of it.
                    // Because matchParentSize makes the overlay 88dp tall, the background reaches
                    // 60% alpha about 35dp down, 92% about 62dp down, and full opacity at the
                    // bottom edge. isClickable is false, so taps fall through to cardTap and the
                    // no-op lambda is never invoked.
                    DailyBriefArticleItem(article = dailyBriefItem.articles.first(), colors = colors, isLast = false, isClickable = false, onArticleClicked = {})
                    // Fade the peeked article into the card background.
                    Box(modifier = Modifier
                        .matchParentSize()
                        .background(Brush.verticalGradient(0f to Color.Transparent, 0.4f to colors.cardBackground.copy(alpha = 0.6f), 0.7f to colors.cardBackground.copy(alpha = 0.92f), 1f to colors.cardBackground))
                    )
                }
                // This full-width divider separates the faded peek from the call-to-action row.
                Divider(color = colors.divider, thickness = 1.dp, modifier = Modifier.fillMaxWidth())
                // The row has no click handler of its own. A tap on the call-to-action reaches the
                // column-level cardTap and expands the card.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = stringResource(id = R.string.view_your_key_updates_at_a_glance), style = TextStyle(color = colors.ctaColor, fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.roboto_medium))))
                }
            }
        }
    }
}

/**
 * Daily Brief Header
 *
 * Layout:
 * - Daily brief title with a chevron that toggles expansion
 * - "%d updates • date" line below
 */
@Composable
private fun DailyBriefHeader(
    updateCount: Int,
    date: String,
    isExpanded: Boolean,
    chevronRotation: Float,
    colors: DailyBriefColors,
    onToggle: () -> Unit
) {
    // The header padding (24dp top, 20dp bottom) stays the same in both states. This keeps the
    // header from shifting while animateContentSize resizes the content below it.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .padding(top = 24.dp, bottom = 20.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the width the 20dp chevron does not use. A long
            // localized title therefore wraps instead of pushing the icon off the row.
            Text(text = stringResource(id = R.string.your_daily_brief), modifier = Modifier.weight(1f), style = TextStyle(color = colors.headerText, fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_bold))))
            // The icon has its own clickable, which is the only toggle while expanded, because
            // cardTap is then absent. Inside graphicsLayer, rotationZ takes the animated value
            // from 0 to 180, so the down chevron ends up pointing upward when expanded.
            Icon(painter = painterResource(id = R.drawable.down_chevron_thin), contentDescription = if (isExpanded) "Collapse" else "Expand", modifier = Modifier.size(20.dp).graphicsLayer { rotationZ = chevronRotation }.clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onToggle() }, tint = colors.headerText)
        }
        // The 4dp top padding separates the count line from the title row.
        Row(modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Count and date are split into two Text calls so the count can be bold and the date
            // regular. updateCount 3 yields "3 updates" followed by " • " and the date.
            Text(text = "${updateCount} updates", style = TextStyle(color = colors.updateCountText, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.roboto_bold))))
            Text(text = " • ${date}", style = TextStyle(color = colors.updateCountText, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.roboto_regular))))
        }
    }
}

/**
 * Individual Article Item in the Daily Brief
 */
@Composable
private fun DailyBriefArticleItem(
    article: FeedDataItem,
    colors: DailyBriefColors,
    isLast: Boolean = false,
    isClickable: Boolean = true,
    onArticleClicked: (FeedDataItem) -> Unit = {}
) {
    // Collapsed (peek) items show only the first article and are non-clickable
    // (the whole card toggles expand).
    val clickMod = if (isClickable) Modifier.clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onArticleClicked(article) } else Modifier
    // clickMod comes after fillMaxWidth, so the whole row width is tappable. The callback receives
    // this exact FeedDataItem.
    Column(modifier = Modifier
        .fillMaxWidth()
        .then(clickMod)
    ) {
        // Article Title - Bold
        val titleStr = article.title ?: ""
        // A null title becomes an empty string, so the Text is still emitted and the row keeps its
        // structure.
        Text(text = titleStr, modifier = Modifier.padding(horizontal = 16.dp), style = TextStyle(color = colors.articleTitle, fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.roboto_bold))))
        // Article Description - Regular
        val descriptionStr = article.summary
        // A null or empty summary skips the Text entirely, including its 8dp top padding. The
        // divider's 20dp then sits directly under the title.
        if (descriptionStr != null && descriptionStr.isNotEmpty()) {
            Text(text = descriptionStr, modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp),
                style = TextStyle(color = colors.articleDescription, fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.roboto_regular)))
            )
        }

        // 20dp above the divider; 20dp below it except on the last item
        Divider(color = colors.divider, thickness = 1.dp, modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .padding(bottom = if (isLast) 0.dp else 20.dp)
        )
    }
}

/**
 * Footer shown when card is expanded
 */
@Composable
private fun DailyBriefFooter(colors: DailyBriefColors) {
    // The footer column centers its content horizontally, so both the attribution and the scroll
    // hint sit in the middle of the card.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The 12dp bottom padding is the only spacing between the italic attribution and the
        // scroll hint row.
        Text(text = stringResource(id = R.string.summarized_for_you_by_raltelor_ai), modifier = Modifier.padding(bottom = 12.dp), textAlign = TextAlign.Center, style = TextStyle(color = colors.footerHeaderText, fontSize = 12.sp, fontStyle = FontStyle.Italic, fontFamily = FontFamily(Font(R.font.roboto_regular))))
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(id = R.string.continue_scrolling_for_more_updates), style = TextStyle(color = colors.footerText, fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.roboto_regular))))
            // size(16.dp) comes before padding(start = 4.dp), so the whole icon occupies 16dp.
            // That leaves the glyph 12dp wide, with 4dp of gap after the text.
            Icon(painter = painterResource(id = R.drawable.ic_db_down_arrow), contentDescription = "Scroll down", modifier = Modifier.size(16.dp).padding(start = 4.dp), tint = colors.footerText)
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────
// Previews
// ─────────────────────────────────────────────────────────────────────────
@Preview
@Composable
fun DailyBriefCardLightPreview() {
    // Light, collapsed state: only the first article's title and long summary appear under the
    // fade. The other two articles are built but not shown.
    val item = DailyBriefItem(
        updateCount = 3,
        date = "Nov 25, 2025",
        articles = listOf(
            FeedDataItem(
                title = "Example of an Article Title That Fills the Maximum Line Count, Being Four Lines Maximum Lorem Ipsum Dolor et Aque Sorrib Rames Cila Turect",
                summary = "Metformin, a widely used diabetes drug, shows mixed results in reducing cardiovascular disease (CVD) risk. While effective in diabetes prevention, its impact on CVD remains inconclusive, warranting further research."
            ),
            FeedDataItem(
                title = "New Hypertension Approach Hits Multiple Targets at Low Dose",
                summary = "Single-pill combinations of three or four antihypertensive drugs show promise in managing hypertension."
            ),
            FeedDataItem(
                title = "Can Restricting Carbohydrates Cut the Need for Medication in T2D?",
                summary = "A low-carbohydrate diet may improve beta-cell function in mild type 2 diabetes."
            )
        )
    )
    // RaltelorTheme wraps the card, but the card's colors come from the explicit isDarkTheme =
    // false.
    RaltelorTheme {
        DailyBriefCard(dailyBriefItem = item, isDarkTheme = false, isExpanded = false)
    }
}

/**
 * Expanded light state: this shows all three rows, the footer, and the up-pointing chevron.
 * onExpandToggle keeps its no-op default, so tapping the chevron in an interactive preview changes
 * nothing.
 */
@Preview
@Composable
fun DailyBriefCardExpandedLightPreview() {
    // The summaries are shorter here than in the collapsed preview, so the expanded list stays
    // compact in the preview pane.
    val item = DailyBriefItem(
        updateCount = 3,
        date = "Nov 25, 2025",
        articles = listOf(
            FeedDataItem(
                title = "Example of an Article Title That Fills the Maximum Line Count, Being Four Lines Maximum Lorem Ipsum Dolor et Aque Sorrib Rames Cila Turect",
                summary = "Metformin shows mixed results."
            ),
            FeedDataItem(
                title = "New Hypertension Approach Hits Multiple Targets at Low Dose",
                summary = "Single-pill combinations show promise."
            ),
            FeedDataItem(
                title = "Can Restricting Carbohydrates Cut the Need for Medication in T2D?",
                summary = "Low-carb diet may improve beta-cell function."
            )
        )
    )
    RaltelorTheme {
        // isExpanded is fixed at true, and the chevron's target rotation of 180f is applied from
        // the first composition.
        DailyBriefCard(dailyBriefItem = item, isDarkTheme = false, isExpanded = true)
    }
}

/**
 * Dark, collapsed state: this uses the same sample data as the expanded preview.
 */
@Preview
@Composable
fun DailyBriefCardDarkPreview() {
    val item = DailyBriefItem(
        updateCount = 3,
        date = "Nov 25, 2025",
        articles = listOf(
            FeedDataItem(
                title = "Example of an Article Title That Fills the Maximum Line Count, Being Four Lines Maximum Lorem Ipsum Dolor et Aque Sorrib Rames Cila Turect",
                summary = "Metformin shows mixed results."
            ),
            FeedDataItem(
                title = "New Hypertension Approach Hits Multiple Targets at Low Dose",
                summary = "Single-pill combinations show promise."
            ),
            FeedDataItem(
                title = "Can Restricting Carbohydrates Cut the Need for Medication in T2D?",
                summary = "Low-carb diet may improve beta-cell function."
            )
        )
    )
    RaltelorTheme {
        // isDarkTheme = true selects defaultDailyBriefDarkColors whatever the system setting is.
        // The surrounding RaltelorTheme does not affect the card's palette.
        DailyBriefCard(dailyBriefItem = item, isDarkTheme = true, isExpanded = false)
    }
}
