/*
 * Builds an inter-scroller ad row from the first episode row that is not a show or all-episodes
 * header, using "0" when the show id is null.
 */
package com.welrafen.podcasts.ads

import com.welrafen.podcasts.database.PodcastEpisodeRow

fun createInterScrollerAdItem(
    items: List<PodcastEpisodeRow>?,
    podcastShowId: String?
): PodcastEpisodeRow? {
    val lastItem = items?.firstOrNull { it.guid != "show_details" && it.guid != "all_episode_details" }
    val raltelorArticleId = lastItem?.raltelorArticleId
    return PodcastAdParamsBuilder.createInterScrollerAd(
        lastItem,
        podcastShowId ?: "0",
        raltelorArticleId
    )
}
