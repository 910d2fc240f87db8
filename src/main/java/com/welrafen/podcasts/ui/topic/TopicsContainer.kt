/*
 * Builds the topic-browsing section of the podcast screen with Jetpack Compose: a header with a
 * title and a view-all link, a scrollable set of filter topics, and below it a row of shows that
 * depends on the current UiTopicsState. The caller owns all the data as Compose State objects,
 * along with the LazyListState of the shows row, so reading those states here makes the section
 * recompose when they change. User actions leave through the optional
 * PodcastShowFilterByTopicListener or the onRetry callback. Swipes are reported only once a scroll
 * has stopped at a new position. ProgressBar and ShowRetryButton fill the loading and failed
 * cases, and the previews render the section with sample data.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.podcasts.R
import com.welrafen.podcasts.listeners.PodcastShowFilterByTopicListener
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.modelkt.getPodcastFilterTopics
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.theme.PodcastTheme

/**
 * Lays out the section inside a box fixed at 450dp high. Every listener call uses a safe call, so
 * with the default null listener the clicks and swipes do nothing, but the layout still renders.
 */
@Composable
fun TopicsContainer(listener: PodcastShowFilterByTopicListener? = null,
                    showsFilteredBySpecialty: State<UiTopicsState>,
                    specialtyTopicsState: State<List<List<PodcastFilterTopic>>>,
                    onRetry: () -> Unit,
                    listState: LazyListState
) {

    val topicState = remember {
        mutableStateOf(TopicState())
    }

    Box(
        modifier = Modifier
            .background(PodcastTheme.colors.topicContainerBackground)
            .fillMaxWidth()
            .height(450.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically){
                Text(
                    text = stringResource(id = R.string.explore_shows_by_topic),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp),
                    style = TextStyle(color = PodcastTheme.colors.topicDefaultText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                )

                // The weighted spacer takes all the width the two texts leave free, which pushes
                // the view-all link to the end edge of the row.
                Spacer(modifier = Modifier.weight(1f))


                // clickable comes after padding in the modifier chain, so the 16dp padding lies
                // outside the touch target and only the text's own bounds respond to taps.
                Text(
                    text = stringResource(id = R.string.view_all),
                    modifier = Modifier
                        .padding(end = 16.dp, top = 16.dp)
                        .clickable { listener?.onViewAllTopics() },
                    style = TextStyle(color = PodcastTheme.colors.viewAll, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                )
            }
            // Padding on an empty Spacer gives it height, so it works as a 16dp vertical gap
            // between the header and the topics.
            Spacer(modifier = Modifier.padding(top = 16.dp))

            // These plain locals are captured by the scroll lambda below and keep their values
            // across its calls. They are not remembered, so each recomposition of TopicsContainer
            // starts them again at false and 0.
            var scrolling = false
            var filterTopicListScrollPosition = 0
            ShowCategoryContainer(specialtyTopicsState,
                { topic -> listener?.onFilterTopicClicked(topic)},
                { state ->
                    if (state.isScrollInProgress){
                        // A callback that arrives while a scroll is running only sets the flag;
                        // nothing is reported mid-scroll.
                        scrolling = true
                    } else if (scrolling && !state.isScrollInProgress  && filterTopicListScrollPosition != state.value) {
                        // Reports once per settled position. For example, if the last recorded
                        // position is 0 and a scroll stops at 240, 240 is stored and
                        // onTopicsSwiped fires. A later idle callback at 240 fails the inequality
                        // and reports nothing.
                        filterTopicListScrollPosition = state.value
                        listener?.onTopicsSwiped()
                    }

                })

            // A 10dp gap separates the topics from the shows area below.
            Spacer(modifier = Modifier.padding(top = 10.dp))

            // These trackers are separate from the topics ones, so swipes on the two rows are
            // reported independently, as onTopicsSwiped and onShowsSwiped.
            var showsByTopicListScrolling = false
            var showsByTopicListScrollPosition = 0
            // Only Loading and Loaded have their own branches. Every other UiTopicsState value
            // falls through to the retry view.
            when(showsFilteredBySpecialty.value){
                is UiTopicsState.Loading -> {
                    ProgressBar()
                }
                is UiTopicsState.Loaded -> {
                    // State.value is a getter on an interface, so Kotlin cannot smart-cast it
                    // after the is check. The explicit cast reads the value a second time in the
                    // same composition. The scroll position of this row lives in the caller's
                    // listState.
                    ShowsByTopicHorizontalScroll(shows = (showsFilteredBySpecialty.value as UiTopicsState.Loaded).shows,
                        listener,
                        { state ->
                            if (state.isScrollInProgress){
                              showsByTopicListScrolling = true
                            } else if (showsByTopicListScrolling && !state.isScrollInProgress && showsByTopicListScrollPosition != state.firstVisibleItemScrollOffset) {
                                // firstVisibleItemScrollOffset is the pixel offset into the first
                                // visible item, not an overall position. Only that offset is
                                // compared with the stored one; the item index is not part of the
                                // check.
                                showsByTopicListScrollPosition = state.firstVisibleItemScrollOffset
                                listener?.onShowsSwiped()
                        } }, listState)
                }
                else -> {
                    // Shows the failure message with a tap target that calls the caller's onRetry.
                    ShowRetryButton(onRetry)
                }
            }
        }
    }
}

/**
 * Uses the same 256dp height as the retry view, so the shows area keeps one height while it
 * changes between loading and failed.
 */
@Composable
fun ProgressBar(){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .padding(4.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = PodcastTheme.colors.progressIndicator)
    }

}

/**
 * Renders the failure message above a tappable icon-and-label row. It holds no state of its own; a
 * tap just invokes onRetry.
 */
@Composable
fun ShowRetryButton(
    onRetry: () -> Unit
){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .padding(4.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally)
        {

            // minLines = 2 reserves two lines of height even for a short message, which keeps the
            // block's height steady.
            Text(
                text = stringResource(id = R.string.shows_by_topic_are_not_available),
                color = PodcastTheme.colors.textTitle,
                textAlign = TextAlign.Center,
                minLines = 2,
                style = TextStyle(fontWeight = FontWeight.Medium)
            )
            Spacer(modifier = Modifier.padding(top = 16.dp))
            // clickable is on the full-width row, so the space around the icon and label also
            // triggers onRetry.
            Row( modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onRetry()
                },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services; the label beside it carries the meaning.
                Image(
                    painter = painterResource(R.drawable.ic_tap_to_retry),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.padding(start = 8.dp))
                Text(
                    text = stringResource(id = R.string.tap_to_retry),
                    color = PodcastTheme.colors.tapToRetry,
                    style = TextStyle(fontWeight = FontWeight.Medium)
                )
            }
        }
    }
}

/**
 * Renders the retry view alone with a no-op callback.
 */
@Preview
@Composable
fun ShowRetryButtonPreview(){
    ShowRetryButton(onRetry = {})
}

@Preview(showBackground = true)
@Composable
fun TopicsContainerPreview() {

    // Builds a Loaded state holding six sample shows, so the preview draws the horizontal shows
    // row rather than the spinner or retry view.
    val topics: MutableState<UiTopicsState> =
        mutableStateOf(UiTopicsState.Loaded(listOf(
            PodcastShowModel("machine", "The Curbsiders Internal Medicine Podcast", "https://feeds.libsyn.com/194339/rss", "Join Raltelor editor-in-chief Jordan Blake, MD, and master storyteller and clinician Casey Harlow, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.", "The Curbsiders Internal Medicine Podcast", "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"),
            PodcastShowModel("111", "Medicine and the Machine", "https://feeds.libsyn.com/194339/rss", "Join Raltelor editor-in-chief Jordan Blake, MD, and master storyteller and clinician Casey Harlow, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.", "Raltelor", "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"),
            PodcastShowModel("111", "Medicine and the Machine", "https://feeds.libsyn.com/194339/rss", "Join Raltelor editor-in-chief Jordan Blake, MD, and master storyteller and clinician Casey Harlow, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.", "Raltelor", "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"),
            PodcastShowModel("111", "Medicine and the Machine", "https://feeds.libsyn.com/194339/rss", "Join Raltelor editor-in-chief Jordan Blake, MD, and master storyteller and clinician Casey Harlow, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.", "Raltelor", "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"),
            PodcastShowModel("111", "Medicine and the Machine", "https://feeds.libsyn.com/194339/rss", "Join Raltelor editor-in-chief Jordan Blake, MD, and master storyteller and clinician Casey Harlow, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.", "Raltelor", "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"),
            PodcastShowModel("111", "Medicine and the Machine", "https://feeds.libsyn.com/194339/rss", "Join Raltelor editor-in-chief Jordan Blake, MD, and master storyteller and clinician Casey Harlow, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.", "Raltelor", "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg")
        )))
    // Wraps the topics from getPodcastFilterTopics in a one-element outer list, which gives a
    // single topic list. The listener stays at its null default, and a fresh LazyListState starts
    // the shows row at its first item.
    TopicsContainer(showsFilteredBySpecialty = topics,
        specialtyTopicsState = mutableStateOf(listOf(getPodcastFilterTopics())),
        onRetry = {},
        listState = LazyListState())
}
