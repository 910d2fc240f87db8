/*
 * Draws a header row, a horizontally scrolling list of FFQItem cards and then a divider, all
 * coloured from CarouselTheme. The header's "View All" text calls viewAllItems. Each card is
 * clickable and passes its item and list position to onTap. withImages switches every card to a
 * taller layout with a quiz icon above the text.
 */
package wbmd.mobile.eed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.eed.extensions.EEDIcon
import wbmd.mobile.eed.extensions.EEDIcons
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.theme.carousel.CarouselTheme

/**
 * Horizontal row of quiz cards under a header with a "View All" link. A tap on a card reports the
 * item and its index.
 */
@Composable
fun FastFiveCarousel(
    items: List<FFQItem>,
    viewAllItems: () -> Unit,
    onTap: (FFQItem, Int) -> Unit,
    withImages: Boolean = false
) {
    // Read once per composition; the background, texts and divider all take their colours from it.
    val colors = CarouselTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background)
            .padding(vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An unspecified tint keeps the drawable's own colours.
            EEDIcon(
                resourceId = EEDIcons.EEDCarouselHeader,
                modifier = Modifier.padding(end = 8.dp),
                tint = Color.Unspecified
            )
            // weight(1f) gives the title all leftover width, which pushes "View All" to the row's
            // right end.
            Text(
                text = "Fast Five Quizzes",
                color = colors.heading,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // Only this text is tappable in the header, not the whole row.
            Text(
                text = "View All",
                color = colors.viewAll,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { viewAllItems() }
            )
        }
        // Lazy, so only cards near the viewport are composed; the content padding scrolls with the
        // cards, letting the first and last card sit 16dp in from the edges.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // index is the card's position in items, starting at 0. Cards have a fixed size of
            // 260dp wide and either 170dp (with images) or 130dp tall, so long text is cut by
            // maxLines and an ellipsis instead of growing the card.
            itemsIndexed(items) { index, item ->
                Column(
                    modifier = Modifier
                        .width(260.dp)
                        .height(if (withImages) 170.dp else 130.dp)
                        .clickable { onTap(item, index) }
                        .padding(4.dp)
                ) {
                    // The icon is the same drawable for every card and isn't taken from the item.
                    if (withImages) {
                        EEDIcon(
                            resourceId = EEDIcons.EEDDriverQuiz,
                            modifier = Modifier.padding(bottom = 8.dp),
                            tint = Color.Unspecified
                        )
                    }
                    Text(
                        text = item.title,
                        color = colors.title,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    // A null description shows as empty text; fillMaxHeight lets it use whatever
                    // height the fixed-size card has left.
                    Text(
                        text = item.description ?: "",
                        color = colors.description,
                        fontSize = 14.sp,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .fillMaxHeight()
                    )
                }
            }
        }
        // Drawn after the list, inside the same column, so it spans the full width below the
        // cards.
        Divider(color = colors.divider)
    }
}
