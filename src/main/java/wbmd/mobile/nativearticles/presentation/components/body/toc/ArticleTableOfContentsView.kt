/*
 * Renders an article's table of contents as a list of tappable rows. Each row has a thin indicator
 * bar and a title, and the row whose anchor matches the selected id is highlighted.
 * ArticleTableOfContentsView pads the list from ArticleTableOfContentsEntries and wraps it in the
 * rounded, tinted frame built by tableOfContentsContainer. No selection state is kept here: the
 * caller passes selectedAnchorId and must pass the new id after onAnchorClick fires for the
 * highlight to move.
 */
package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Modifier order matters: the caller's modifier comes first, then the frame, then 12dp padding, so
 * the entries sit inset inside the border rather than outside it.
 */
@Composable
fun ArticleTableOfContentsView(
    entries: List<ArticleTableOfContentsSection>,
    selectedAnchorId: String?,
    modifier: Modifier = Modifier,
    onAnchorClick: (String) -> Unit
) {
    ArticleTableOfContentsEntries(
        entries = entries,
        selectedAnchorId = selectedAnchorId,
        onAnchorClick = onAnchorClick,

        modifier = modifier
            .fillMaxWidth()
            .tableOfContentsContainer()
            .padding(12.dp)
    )

}

@Composable
fun ArticleTableOfContentsEntries(
    entries: List<ArticleTableOfContentsSection>,
    selectedAnchorId: String?,
    modifier: Modifier = Modifier,
    onAnchorClick: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Selection is plain string equality on anchorId, so a null selectedAnchorId highlights no
        // row and rows sharing an anchorId highlight together; an empty list leaves only the
        // padded frame.
        entries.forEach { entry ->
            val background = LocalArticleColors.current
            val isSelected = selectedAnchorId == entry.anchorId
            // The 48dp minimum height keeps each row a usable touch target even when its title
            // fits on one short line.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .clickable {
                        onAnchorClick(entry.anchorId)
                    },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Animating between accent and transparent makes the indicator bar fade in and out
                // when the selection changes instead of switching instantly.
                val backgroundColor by animateColorAsState(
                    targetValue = if (isSelected) background.accent else Color.Transparent,
                    label = "Entry selection color animation"
                )

                Box(modifier = Modifier
                    .width(4.dp)
                    .height(20.dp)
                    .background(backgroundColor))
                // Colors swap on selection: the selected title turns onBackground while its bar
                // shows the accent, and unselected titles stay in the accent. Weight 1f lets long
                // titles wrap in the width left after the 4dp bar and 12dp spacing.
                Text(
                    modifier = Modifier.weight(1f),
                    text = entry.title,
                    color = if (isSelected) MaterialTheme.colorScheme.onBackground else background.accent,
                    fontWeight = FontWeight.W600,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

    }
}

/**
 * Only the second entry matches the selected id, so just that row is highlighted; the id with the
 * trailing 2 does not match.
 */
@Preview
@Composable
private fun ArticleTableOfContentsViewPreview() {
    ArticleTheme {
        ArticleTableOfContentsView(
            entries = listOf(
                ArticleTableOfContentsSection(anchorId = "howMuchInfoItem", title = "How much information should we provide about technology or device use?"),
                ArticleTableOfContentsSection(anchorId = "afteraCatastrophicEvent", title = "After a catastrophic event"),
                ArticleTableOfContentsSection(anchorId = "howMuchInfoItem2", title = "How much information should we provide about technology or device use?"),
                ArticleTableOfContentsSection(anchorId = "afteraCatastrophicEvent2", title = "After a catastrophic event"),
                ),
            selectedAnchorId = "afteraCatastrophicEvent",
            onAnchorClick = {}
        )
    }
}

/**
 * Clips to 8dp corners and paints the opaque theme background before the 6% accent tint, so the
 * tint looks the same whatever lies behind it; the 1dp accent border uses the same shape.
 */
@Composable
fun Modifier.tableOfContentsContainer(): Modifier {
    val accentColor = LocalArticleColors.current.accent
    val shape = RoundedCornerShape(size = 8.dp)
    return this
        .clip(shape)
        .background(
            color = MaterialTheme.colorScheme.background
        )
        .background(accentColor.copy(alpha = 0.06f))
        .border(
            1.dp,
            color = accentColor,
            shape = shape
        )
}
