package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.welrafen.podcasts.modelkt.PodcastShowModel

// Sample show content for the PodcastShow preview, with no-op click handlers
internal val podcastShowPreviewContent: @Composable () -> Unit = {
    val onClickWatch = remember {
        { _: PodcastShowModel -> }
    }
    val onClickWatchLater = remember {
        { _: PodcastShowModel -> }
    }
    val onClickPodcastShow = remember {
        { _: PodcastShowModel -> }
    }
    PodcastShow(
        gridLayoutType = GridLayoutType.HORIZONTAL,
        podcastShowModel = PodcastShowModel(
            showId = "machine",
            title = "Medicine and the Machine",
            url = "https://feeds.libsyn.com/194339/rss",
            about = "Join Raltelor editor-in-chief " +
                    "Jordan Vale, MD, and master " +
                    "storyteller and clinician Morgan" +
                    " Reese, MD, as they interview" +
                    " experts on the hottest topics in" +
                    " healthcare ranging from COVID-19 " +
                    "to social determinants of health to" +
                    " bringing humanity back to medicine.",
            byWhom = "Raltelor",
            coverImage = "https://ssl-static.libsyn.com/p/" +
                    "assets/7/3/e/a/73ea09ed25c3c5bb/" +
                    "Medicine_and_the_Machine_Cover.jpg"
        ),
        addToWatchLater = false,
        onClickShow = onClickWatch,
        onClickPodcast = onClickWatchLater,
        onClickReadmore = onClickPodcastShow
    )
}
