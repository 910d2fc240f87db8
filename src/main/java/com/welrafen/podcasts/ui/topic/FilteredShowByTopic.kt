/*
 * Draws one fixed-size card for a podcast show in a topic listing: a cover image with a
 * subscription toggle over its corner, then the title and author. When the show is null nothing is
 * composed. Subscription state is held locally, keyed by show id, seeded from and re-synced with
 * the caller's flag, and refreshed from the model after each toggle. Taps on the card and on the
 * toggle both go to the optional listener; the toggle also passes along the shared list-state
 * holder.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.podcasts.R
import com.welrafen.podcasts.listeners.PodcastShowFilterByTopicListener
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.theme.PodcastTheme
import com.welrafen.podcasts.ui.custom.ImageFromUrl
import com.welrafen.podcasts.ui.subscribed.SubscriptionButton

/**
 * The listState holder is never read here; it is only handed to the listener's subscribe callback
 * together with the show.
 */
@Composable
fun FilteredShowByTopic(
    podcastShow: PodcastShowModel?,
    isSubscribed: Boolean,
    showFilterByTopicListener: PodcastShowFilterByTopicListener?,
    listState: MutableState<LazyListState>,
) {

    // A null show composes nothing, so the card takes up no space in its parent.
    podcastShow?.let {
        // Keying remember on the show id makes a slot reused for a different show start from that
        // show's isSubscribed value instead of keeping the previous show's toggle.
        var isShowSubscribed by remember(podcastShow.id) { mutableStateOf(isSubscribed) }
        // Keep the local subscription state in sync with the caller's flag
        LaunchedEffect(isSubscribed) { isShowSubscribed = isSubscribed }
        // The card is a fixed 140 by 256 dp including 4 dp of outer padding, and a tap anywhere on
        // it forwards the show to onShowFilteredBySpecialityClicked; with a null listener the tap
        // does nothing.
        Surface(
            modifier = Modifier
                .height(256.dp)
                .width(140.dp)
                .padding(4.dp)
                .clickable { showFilterByTopicListener?.onShowFilteredBySpecialityClicked(podcastShow) },
            shape = RoundedCornerShape(10.dp),
            color = PodcastTheme.colors.topicCardBackground,
            elevation = 4.dp,
        ) {

            Column(
                modifier = Modifier
                    .padding(10.dp)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(110.dp)
                ) {
                    // A null image URL is passed as an empty string, and the placeholder drawable
                    // is given alongside it.
                    ImageFromUrl(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(110.dp),
                        imageUrl = podcastShow.image ?: "",
                        placeholderResId = R.drawable.podcast_placeholder_img
                    )
                    // The button sits at the image's bottom-end corner, inset 6 dp from both
                    // edges. On toggle the listener is called first and the local state is then
                    // copied from podcastShow.isUserSubscribed, so the icon reflects whatever the
                    // listener wrote to the model; reading the model before the call would show
                    // the old value, and with no listener the state simply falls back to the
                    // model's current flag.
                    SubscriptionButton(
                        modifier = Modifier
                            .padding(end = 6.dp, bottom = 6.dp)
                            .align(alignment = Alignment.BottomEnd),
                        isSubscribed = isShowSubscribed,
                        onToggleSubscription = {
                            showFilterByTopicListener?.onSubscribeClicked(podcastShow, listState)
                            isShowSubscribed = podcastShow.isUserSubscribed
                        }
                    )
                }
                // A Spacer with only top padding gives a 10 dp vertical gap.
                Spacer(Modifier.padding(top = 10.dp))

                Column(
                    modifier = Modifier.padding(start = 2.dp, end = 2.dp)
                ) {

                    // A null title shows the literal "Title"; long titles wrap to at most three
                    // lines and end in an ellipsis.
                    Text(
                        text = podcastShow.title ?: "Title",
                        style = TextStyle(
                            color = PodcastTheme.colors.topicCardTitleText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                    Spacer(Modifier.padding(top = 10.dp))
                    // A null author shows "Author", in smaller normal-weight text, also capped at
                    // three ellipsized lines.
                    Text(
                        text = podcastShow.author ?: "Author",
                        style = TextStyle(
                            color = PodcastTheme.colors.topicCardPublisherText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun FilteredShowByTopicPreview() {
    // The preview uses a sample unsubscribed show with no listener, so taps do nothing, and a
    // remembered fresh LazyListState.
    FilteredShowByTopic(
        podcastShow = PodcastShowModel(
            id = "machine",
            title = "Medicine and the Machine",
            url = "https://feeds.podcast.example/rss",
            description = "Join Example Health editor-in-chief Alex Sample, MD, and master storyteller and clinician Jordan Placeholder, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            author = "Example Health",
            image = "https://static.podcast.example/cover.jpg"
        ),
        isSubscribed = false,
        showFilterByTopicListener = null,
        remember { mutableStateOf(LazyListState()) }
    )
}
