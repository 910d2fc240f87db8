/*
 * Builds a PodcastEpisodeRow from an EpisodePojoItem, combining API fields with the caller's
 * flags. It may first register the item's content metadata for tracking. It routes the stream,
 * image and featured image URLs through updateHttpToHttps. publishedAt produces both a formatted
 * date-plus-duration string and a UTC time.
 */
package com.welrafen.podcasts.converter

import com.welrafen.podcasts.database.PodcastEpisodeContributor
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.util.DateUtil
import com.welrafen.podcasts.util.PodcastUtil

/**
 * Maps an API episode item onto a database row, merging in local state (saved and by whom,
 * downloaded, progress, order) passed by the caller.
 */
object EpisodePojoConverter {

    // convert to PodcastEpisodeRow
    fun convertPojo2Row(
        episodePojoItemPojo: EpisodePojoItem,
        isSaved: Boolean = false,
        isDownloaded: Boolean = false,
        downloadProgress: Int = -1,
        isFeatured: Boolean = false,
        index: Int? = -1,
        addToTrackingData: Boolean = false,
        timeElapsed : Int? = 0,
        userIds: Set<String>? = setOf(),
    ): PodcastEpisodeRow {

        // This side effect runs only when the caller opts in and metadata exists, and it happens
        // on every such conversion, before the row is built.
        if (addToTrackingData && (episodePojoItemPojo.contentMetaData != null)) {
            PodcastUtil.addDataTrackingMetaData(episodePojoItemPojo.id, episodePojoItemPojo.contentMetaData)
        }

        // Null contributors stay null, and null entries are dropped. index is stored as
        // featuredIndex, defaulting to -1. A duration of 1800 becomes the string "1800", which is
        // used for both the stored duration and the date formatting.
        return PodcastEpisodeRow(
            guid = episodePojoItemPojo.id,
            showId = episodePojoItemPojo.showId,
            title = episodePojoItemPojo.title,
            description = episodePojoItemPojo.description,
            subtitle = episodePojoItemPojo.subTitle,
            showName = episodePojoItemPojo.showName,
            link = PodcastUtil().updateHttpToHttps(episodePojoItemPojo.streamUrl),
            image = PodcastUtil().updateHttpToHttps(episodePojoItemPojo.media?.imageUrl),
            featuredImage = PodcastUtil().updateHttpToHttps(episodePojoItemPojo.media?.featuredImageUrl),
            publishDate =
                DateUtil.getFormattedEpisodeDateDuration(
                    episodePojoItemPojo.publishedAt,
                    episodePojoItemPojo.duration?.toString()
                ),
            utcTime = PodcastUtil().getUTCTime(episodePojoItemPojo.publishedAt),
            duration = episodePojoItemPojo.duration?.toString(),
            isSaved = isSaved,
            isFeatured = isFeatured,

            isDownloaded = isDownloaded,
            downloadProgress = downloadProgress,
            contributors = episodePojoItemPojo.contributors?.filterNotNull()
                ?.map { PodcastEpisodeContributor(it.displayName, it.description) },
            transcript = episodePojoItemPojo.transcript,
            rssIndex = episodePojoItemPojo.rssIndex,
            raltelorArticleId = episodePojoItemPojo.raltelorArticleId,
            featuredIndex = index,
            timeElapsed = timeElapsed,
            userIds = userIds
        )

    }
}
