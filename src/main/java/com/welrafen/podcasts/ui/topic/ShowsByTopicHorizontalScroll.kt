/*
 * Draws a horizontally scrolling row of at most six podcast show cards for a topic, followed by a
 * "view all" tile when more shows exist. The caller supplies the shows, an optional listener for
 * taps, a LazyListState that positions the row, and a callback that receives the state the row
 * actually uses. A preview composes the row with sample data.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welrafen.podcasts.listeners.PodcastShowFilterByTopicListener
import com.welrafen.podcasts.modelkt.PodcastShowModel

/**
 * The cap on cards in the row; it also sets the size above which the "view all" tile appears.
 */
val SHOWS_TO_BE_DISPLAYED = 6

@Composable
fun ShowsByTopicHorizontalScroll(
    shows : List<PodcastShowModel>,
    listener: PodcastShowFilterByTopicListener?,
    scrollState: (LazyListState) -> Unit = {},
    listState: LazyListState
) {

    val size = shows.size
    // Takes the first six shows, or all of them when there are fewer: 10 shows give indices 0 to
    // 5, 3 shows give all 3, and an empty list gives an empty row.
    val listToDisplay = if (size < SHOWS_TO_BE_DISPLAYED) shows.subList(
        0,
        size
    ) else shows.subList(0, SHOWS_TO_BE_DISPLAYED)

    // remember has no key, so this keeps the listState passed on first composition; a different
    // listState passed on a later recomposition is not used. The local name shadows the parameter.
    var listState = remember {
        mutableStateOf(listState, )
    }

    // Runs on every recomposition and hands the caller the state that drives the row, so the
    // caller can read or set the scroll position.
    scrollState(listState.value)

    // The 16dp start padding is on the row itself, and the spacers below add 8dp after each card.
    LazyRow(modifier = Modifier.padding(start = 16.dp),state = listState.value) {
        // Each card gets its show, that show's subscription flag, the listener and the remembered
        // state holder, with an 8dp gap after it.
        items(listToDisplay){ show ->
            FilteredShowByTopic(show, show.isUserSubscribed, listener, listState)
            Spacer(modifier = Modifier.width(8.dp))
        }

        // Strictly greater than the cap: exactly 6 shows give six cards and no tile, while 7 give
        // six cards plus the tile. With a null listener, tapping the tile does nothing.
        if (size> SHOWS_TO_BE_DISPLAYED){
            item {
                ViewAll { listener?.onViewAllShows() }
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }


}

/**
 * Renders in the IDE preview only, with no real data or listener.
 */
@Preview
@Composable
fun ShowsByTopicHorizontalScrollPreview(){

    // Six shows equal the cap, so all six cards show and no "view all" tile is drawn;
    // LazyListState(0, 0) starts at the first item with no offset.
    ShowsByTopicHorizontalScroll(
        shows = listOf(
            PodcastShowModel(
                "machine", "Medicine and the Machine","https://feeds.libsyn.com/194339/rss",
                "Join Raltelor editor-in-chief Jordan Vale, MD, and master storyteller and clinician Samuel Reed, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
                "Raltelor",
                "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"
            ),
            PodcastShowModel(
                "111", "Medicine and the Machine","https://feeds.libsyn.com/194339/rss",
                "Join Raltelor editor-in-chief Jordan Vale, MD, and master storyteller and clinician Samuel Reed, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
                "Raltelor",
                "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"
            ),
            PodcastShowModel(
                "111", "Medicine and the Machine","https://feeds.libsyn.com/194339/rss",
                "Join Raltelor editor-in-chief Jordan Vale, MD, and master storyteller and clinician Samuel Reed, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
                "Raltelor",
                "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"
            ),
            PodcastShowModel(
                "111", "Medicine and the Machine","https://feeds.libsyn.com/194339/rss",
                "Join Raltelor editor-in-chief Jordan Vale, MD, and master storyteller and clinician Samuel Reed, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
                "Raltelor",
                "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"
            ),
            PodcastShowModel(
                "111", "Medicine and the Machine","https://feeds.libsyn.com/194339/rss",
                "Join Raltelor editor-in-chief Jordan Vale, MD, and master storyteller and clinician Samuel Reed, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
                "Raltelor",
                "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"
            ),
            PodcastShowModel(
                "111", "Medicine and the Machine","https://feeds.libsyn.com/194339/rss",
                "Join Raltelor editor-in-chief Jordan Vale, MD, and master storyteller and clinician Samuel Reed, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
                "Raltelor",
                "https://ssl-static.libsyn.com/p/assets/7/3/e/a/73ea09ed25c3c5bb/Medicine_and_the_Machine_Cover.jpg"
            )
        ),
        listener = null,
        scrollState = {},
        listState = LazyListState(0, 0)
    )

}
