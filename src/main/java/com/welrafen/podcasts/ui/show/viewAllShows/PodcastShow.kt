/*
 * Renders one podcast show as a card in a show listing, in one of two layouts chosen by the grid
 * layout type. PodcastShow is the entry point: it emits nothing for a null model and otherwise
 * passes the model and its three callbacks to either the vertical card or the horizontal row. Both
 * layouts wire input the same way: tapping the surface calls onShowSelected, the subscription
 * button calls onSubscribeToggle and the share icon calls onShare, each with the same model. A
 * missing image, title or author falls back to a placeholder drawable or to fixed text. The
 * preview draws only the vertical card inside the app theme.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.podcasts.R
import com.welrafen.podcasts.extensions.PodcastAppIcon
import com.welrafen.podcasts.extensions.PodcastIcons
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.theme.PodcastTheme
import com.welrafen.podcasts.ui.custom.ImageFromUrl
import com.welrafen.podcasts.ui.subscribed.SubscriptionButton

@Composable
fun PodcastShow(shapeState: GridLayoutType, model: PodcastShowModel?, isSubscribed: Boolean, onSubscribeToggle: (PodcastShowModel) -> Unit, onShowSelected: (PodcastShowModel) -> Unit, onShare: (PodcastShowModel) -> Unit) {
    // With a null model the let block never runs, so nothing is composed for this item.
    model?.let { podcast ->
        when(shapeState) {
            GridLayoutType.VERTICAL -> PodcastShowVerticalView(podcast, isSubscribed, onSubscribeToggle, onShowSelected, onShare)
            GridLayoutType.HORIZONTAL -> PodcastShowHorizontalView(podcast, isSubscribed, onSubscribeToggle, onShowSelected, onShare)
        }
    }
}

@Composable
private fun PodcastShowVerticalView(podcast: PodcastShowModel, isSubscribed: Boolean, onSubscribeToggle: (PodcastShowModel) -> Unit, onShowSelected: (PodcastShowModel) -> Unit, onShare: (PodcastShowModel) -> Unit) {
    // Padding comes after the fixed size, so the drawn and tappable card is 150 by 286 dp (158 −
    // 2×4 and 294 − 2×4) inside a 158 by 294 dp slot.
    Surface(modifier = Modifier.Companion
        .height(294.dp)
        .width(158.dp)
        .padding(4.dp)
        .clickable { onShowSelected(podcast) }, shape = RoundedCornerShape(10.dp), color = PodcastTheme.colors.topicAllCardBackground, elevation = 4.dp) {

        // The 10 dp inner padding leaves 130 dp of width, so the 130 dp tall image below comes out
        // square.
        Column (modifier = Modifier.Companion
            .padding(10.dp)) {
            Box(modifier = Modifier.Companion
                .fillMaxWidth()
                .height(130.dp)) {
                // A null image URL is passed as an empty string, with the placeholder drawable as
                // the second resource argument.
                ImageFromUrl(modifier = Modifier.Companion
                    .fillMaxWidth()
                    .height(130.dp), podcast.image ?: "", R.drawable.podcast_placeholder_img)
            }

            // In a Column, a Spacer with only top padding acts as a 10 dp vertical gap.
            Spacer(modifier = Modifier.Companion.padding(top = 10.dp))

            // fillMaxSize takes the remaining height, about 286 − 20 − 130 − 10 = 126 dp, so the
            // action row can be pinned to its bottom.
            Box(modifier = Modifier.Companion.fillMaxSize()) {
                // The text column and the action row share this Box and overlap, with the row
                // drawn later and therefore on top.
                Column(modifier = Modifier.Companion.padding(horizontal = 2.dp)) {
                    // The title is capped at three lines with an ellipsis and shows "Title" when
                    // the model has none.
                    Text(
                        text = podcast.title ?: "Title",
                        style = TextStyle(
                            color = PodcastTheme.colors.topicAllCardTitleText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )

                    Spacer(modifier = Modifier.Companion.padding(top = 10.dp))

                    Text(
                        text = podcast.author ?: "Author",
                        style = TextStyle(
                            color = PodcastTheme.colors.topicAllCardPublisherText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }

                // BottomEnd keeps the subscribe and share icons at the bottom of the card however
                // short the text is.
                Row(modifier = Modifier.Companion
                    .fillMaxWidth()
                    .align(Alignment.BottomEnd)) {
                    // The icon state comes from podcast.isUserSubscribed, and a tap reports this
                    // show through onSubscribeToggle.
                    SubscriptionButton(
                        modifier = Modifier.Companion
                            .size(24.dp),
                        isSubscribed = podcast.isUserSubscribed,
                        onToggleSubscription = { onSubscribeToggle(podcast) })

                    // This puts a fixed 30 dp gap between the two 24 dp icons.
                    Spacer(modifier = Modifier.Companion.width(30.dp))

                    // Because clickable is applied before size, the touch target is the 24 dp icon
                    // itself, and a tap here goes to onShare rather than to the card's
                    // onShowSelected.
                    PodcastAppIcon(
                        PodcastIcons.Share,
                        modifier = Modifier.Companion
                            .clickable { onShare(podcast) }
                            .size(24.dp),
                        tint = PodcastTheme.colors.showSubscribeTint)
                }
            }
        }
    }
}

@Composable
private fun PodcastShowHorizontalView(podcast: PodcastShowModel, isSubscribed: Boolean, onSubscribeToggle: (PodcastShowModel) -> Unit, onShowSelected: (PodcastShowModel) -> Unit, onShare: (PodcastShowModel) -> Unit) {

    Column {
        // The row spans the full width and wraps its height, with a flat background and no shape
        // or elevation, unlike the vertical card.
        Surface(modifier = Modifier.Companion
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(4.dp)
            .clickable { onShowSelected(podcast) },
            color = PodcastTheme.colors.viewAllBackground) {

            Row(modifier = Modifier.Companion
                .padding(10.dp)
                .wrapContentHeight()) {
                // The thumbnail is a fixed 55 dp square, with the same empty-string and
                // placeholder fallback as the vertical card.
                Box(modifier = Modifier.Companion
                    .size(55.dp)) {
                    ImageFromUrl(modifier = Modifier.Companion
                        .size(55.dp), podcast.image ?: "", R.drawable.podcast_placeholder_img)
                }

                // Inside a Row, only the 12 dp start padding separates the thumbnail from the
                // text; the top padding adds height only.
                Spacer(modifier = Modifier.Companion.padding(start = 12.dp, top = 10.dp))

                Box(modifier = Modifier.Companion
                    .wrapContentHeight()
                    .fillMaxWidth()) {

                    // Vertical centering keeps the arrow level with the middle of the text block
                    // as titles wrap to more lines.
                    Row(modifier = Modifier.Companion
                        .wrapContentHeight()
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the text all width left after the 30 dp arrow box, so
                        // the arrow stays at the end even with long titles.
                        Column(
                            modifier = Modifier.Companion
                                .padding(horizontal = 2.dp)
                                .weight(1f)
                        ) {
                            Text(
                                text = podcast.title ?: "Title",
                                style = TextStyle(
                                    color = PodcastTheme.colors.topicShowTitle,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3
                            )

                            // Title and author sit just 1 dp apart here, tighter than the vertical
                            // card's 10 dp gap.
                            Spacer(modifier = Modifier.Companion.padding(top = 1.dp))

                            Text(
                                text = podcast.author ?: "Author",
                                style = TextStyle(
                                    color = PodcastTheme.colors.topicShowAuthor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3
                            )

                            Spacer(modifier = Modifier.Companion.padding(top = 10.dp))

                            // The 30 dp row height leaves 3 dp above and below the 24 dp icons.
                            Row(modifier = Modifier.Companion
                                .height(30.dp)
                                .fillMaxWidth()) {
                                SubscriptionButton(
                                    modifier = Modifier.Companion
                                        .size(24.dp),
                                    isSubscribed = podcast.isUserSubscribed,
                                    onToggleSubscription = { onSubscribeToggle(podcast) })

                                Spacer(modifier = Modifier.Companion.width(30.dp))

                                PodcastAppIcon(
                                    PodcastIcons.Share,
                                    modifier = Modifier.Companion
                                        .clickable { onShare(podcast) }
                                        .size(24.dp),
                                    tint = PodcastTheme.colors.showSubscribeTint)
                            }
                        }
                        // The arrow has no click handler of its own, so taps on it reach the
                        // surface and call onShowSelected.
                        Box(modifier = Modifier.Companion
                            .width(30.dp),) {
                            PodcastAppIcon(
                                PodcastIcons.RightArrow,
                                modifier = Modifier.Companion
                                    .size(24.dp),
                                tint = PodcastTheme.colors.forwardArrow)
                        }
                    }
                }
            }
        }

        // The divider sits outside the clickable Surface, so it separates rows without responding
        // to taps, and it reuses the arrow color.
        Divider(modifier = Modifier.Companion
            .padding(bottom = 2.dp),
            color = PodcastTheme.colors.forwardArrow,
            thickness = 1.dp)
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
fun PodcastShowPreview() {
    // The preview passes false for isSubscribed and no-op lambdas for all three callbacks, so taps
    // in the preview do nothing.
    PodcastTheme(
        content = {
            PodcastShowVerticalView(
                    PUBLISHED_SHOW,
                    false,
                    {}, {}, {})
        }
    )
}
