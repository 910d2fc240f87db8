package com.welrafen.podcasts.database

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.paging.PagingSource
import com.welrafen.podcasts.R
import com.welrafen.podcasts.util.Util
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PodcastEpisodesRepository(private val podcastEpisodesDao: PodcastEpisodesDao) {

    val featuredEpisodes: Flow<List<PodcastEpisodeRow>> = podcastEpisodesDao.getFeaturedEpisodes()

    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    suspend fun insert(podcastEpisodeRow: PodcastEpisodeRow?) {
        podcastEpisodesDao.insert(podcastEpisodeRow)
    }

    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    suspend fun addAll(podcastEpisodeRows: List<PodcastEpisodeRow>?) {
        podcastEpisodesDao.addAll(podcastEpisodeRows)
    }

    fun hasAtLeastOneEpisode(): Boolean {
        return podcastEpisodesDao.hasAtLeastOneEpisode()
    }

    fun getAllEpisodes(context: Context?): Flow<ArrayList<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getAllEpisodes().map { rows ->
            val episodes = ArrayList<PodcastEpisodeRow>()
            // With no stored episodes the list stays empty: no shows item, headers or subscription
            // row.
            if (rows.isNotEmpty()) {
                //add shows tappable episode, and divider before today's release header
                // region Shows item
                episodes.add(getShowsEpisode())
                // endregion

                // region Latest Release Section
                episodes.add(getLineDividerEpisode(episodes.size))

                // A null context gives the header a null title.
                episodes.add(getDividerEpisode(episodes.size, context?.getString(R.string.latest_releases)))
                episodes.addAll(Util.trimBy(rows, 6))
                // endregion

                episodes.add(getLineDividerEpisode(episodes.size))

                // region Subscription Section
                episodes.add(getSubscribedShowsEpisode())
                // endregion
            }
            episodes
        }
    }

    fun getAllEpisodes(): Flow<List<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getAllEpisodes()
    }

    fun getAllEpisodesByPage(): PagingSource<Int, PodcastEpisodeRow> {
        return podcastEpisodesDao.getAllEpisodesByPage()
    }

    fun getShowEpisodesByPage(showId: String): PagingSource<Int, PodcastEpisodeRow> {
        return podcastEpisodesDao.getShowEpisodesByPage(showId)
    }

    fun getShowEpisodes(showId: String): Flow<List<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getShowEpisodes(showId)
    }

    fun getRelatedEpisodes(showId: String, episodeGuid: String, limit: Int): Flow<ArrayList<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getRelatedEpisodes(showId, episodeGuid, limit).map { rows ->
                val episodes = ArrayList<PodcastEpisodeRow>()
                // The header is added only when there are related rows. The all-episodes link is
                // always added, so empty input yields just the link row.
                if (rows.isNotEmpty()) {
                    //add episodes title
                    episodes.add(getEpisodesHeaderEpisodeRow())
                }
                episodes.addAll(rows)//As is
                episodes.add(getAllEpisodesLinkEpisodeRow())
                episodes
            }
    }

    fun getRelatedEpisodesWithAds(showId: String, episodeGuid: String, limit: Int): Flow<ArrayList<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getRelatedEpisodes(showId, episodeGuid, limit).map { rows ->
            val episodes = ArrayList<PodcastEpisodeRow>()
            if (rows.isNotEmpty()) {
                // adTag is the first non-empty raltelorArticleId among the rows, or null. Both ads
                // get it.
                val adTag = rows.firstOrNull { it.raltelorArticleId.isNullOrEmpty().not() }?.raltelorArticleId
                //add episodes title and ads
                episodes.add(getEpisodesHeaderEpisodeRow())
                // Both ads use the same episodeGuid, so positions 0 and rows.size keep their guids
                // distinct. With episodeGuid "e1" and 4 rows, the guids are "e1_ad_number0" and
                // "e1_ad_number4".
                episodes.add(getAdEpisode(0, adTag, episodeGuid))

                episodes.addAll(rows)//As-is
                episodes.add(getAdEpisode(rows.size, adTag, episodeGuid))
            }
            // The link is appended even when rows is empty, so the result is never empty. With no
            // rows it holds only the link and has no header or ads.
            episodes.add(getAllEpisodesLinkEpisodeRow())
            episodes
        }
    }

    suspend fun getLatestShowEpisode(showId: String?): PodcastEpisodeRow {
        // Suspends until the flow emits once, then takes only that snapshot and does not keep
        // observing.
        return podcastEpisodesDao.getLatestShowEpisode(showId).first()
    }

    fun getShowDetailEpisodes(showId: String, limit: Int): Flow<ArrayList<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getShowLimitedEpisodes(showId, limit).map { rows ->
            val episodes = ArrayList<PodcastEpisodeRow>()
            //add show details, episodes and show all episodes tappable items
            episodes.add(getShowdetailsEpisodeRow())
            episodes.addAll(rows)//As is
            episodes.add(getAllEpisodesLinkEpisodeRow())
            episodes
        }
    }

    fun getShowDetailEpisodesWithAds(showId: String, limit: Int): Flow<ArrayList<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getShowLimitedEpisodes(showId, limit).map { rows ->
            val episodes = ArrayList<PodcastEpisodeRow>()
            //add show details, episodes and show all episodes tappable items
            episodes.add(getShowdetailsEpisodeRow())
            if (rows.isNotEmpty()) {
                // adTag is the first non-empty raltelorArticleId among the rows, or null when none
                // has one. Every ad in this list shares it.
                val adTag = rows.firstOrNull { it.raltelorArticleId.isNullOrEmpty().not() }?.raltelorArticleId
                //add ads by modulo 3
                var moduloBy = 0
                // Places an ad after rows 0, 3, 6 and so on. With 7 rows, ads follow indexes 0, 3
                // and 6, each carrying that row's guid and its index as position.
                rows.forEachIndexed { index, epRow ->
                    episodes.add(epRow)
                    if (index == moduloBy) {
                        episodes.add(getAdEpisode(index, adTag, epRow.guid))
                        moduloBy += 3
                    }
                }
                // Ads are counted by the "ad_channel" showName that getAdEpisode sets. With 1 to 3
                // rows the loop places only one ad, after row 0, so a second one is appended at
                // the end. With 2 rows that gives details, row0, ad, row1, ad, link. rows.last()
                // is safe because rows is non-empty here.
                if (episodes.count { it.showName == "ad_channel" } < 2) {//if less than 2 ads
                    episodes.add(getAdEpisode(rows.size, adTag, rows.last().guid))
                }
            }
            episodes.add(getAllEpisodesLinkEpisodeRow())
            episodes
        }
    }

    suspend fun updateEpisodeSaveStatus(guid: String?, userId: String?, isSaved: Boolean) {
        podcastEpisodesDao.getEpisodeByGuid(guid)?.apply {
            // A set makes a repeated save a no-op and an unsave of an absent user harmless. The
            // result is stored as one comma-joined string. Nothing happens when no episode matches
            // the guid.
            val savedUserIds = (userIds?.toMutableSet<String?>() ?: mutableSetOf<String?>()).apply {
                if (isSaved) add(userId) else remove(userId)
            }.joinToString(",")
            podcastEpisodesDao.updateUserSaveList(guid, savedUserIds)
        }
    }

    suspend fun updateEpisodeDownloadStatus(
        guid: String?,
        isDownloaded: Boolean,
    ): Boolean {
        val rowsUpdated = podcastEpisodesDao.updateDownloadStatus(guid, isDownloaded)
        // Returns true only when at least one row changed, so an unknown guid gives false.
        return rowsUpdated != 0
    }

    suspend fun updateEpisodeDownloadProgress(
        guid: String?,
        progress: Int,
    ): Boolean {
        val rowsUpdated = podcastEpisodesDao.updateDownloadProgress(guid, progress)
        // Returns true only when at least one row changed, so an unknown guid gives false.
        return rowsUpdated != 0
    }

    suspend fun getEpisode(guid: String?): PodcastEpisodeRow? {
        // A null or empty guid returns null without querying the DAO.
        if (guid == null || guid.isEmpty()) {
            return null
        }
        val episodes = podcastEpisodesDao.getEpisodesFlow(guid).first()
        return if (episodes.isNotEmpty()) {
            episodes[0]
        } else null
    }

    fun getEpisodeByLink(link: String): PodcastEpisodeRow? {
        return podcastEpisodesDao.getEpisodeByLink(link)
    }

    fun getEpisodeFlow(guid: String?): Flow<PodcastEpisodeRow?>? {
        // A null or empty guid returns null instead of a flow, so callers must handle a null flow
        // as well as null emissions.
        if (guid == null || guid.isEmpty()) {
            return null
        }
        try {
            return podcastEpisodesDao.getEpisodesFlow(guid).map { rows -> if (rows.isEmpty())
                    null
                else
                    rows[0]
            }
        } catch (e: Throwable) {
        }
        return null
    }

    fun hasEpisode(guid: String): Boolean {
        try {
            return podcastEpisodesDao.hasEpisode(guid)
        } catch (e: Throwable) {
        }
        return false
    }

    suspend fun isEpisodeSavedByUser(guid: String?, userId: String?): Boolean {
        podcastEpisodesDao.getEpisodeByGuid(guid)?.apply {
            // Returns false both when the episode is missing and when it has no userIds.
            return userIds?.contains(userId) ?: false
        }
        return false
    }

    suspend fun getEpisodeDownloadStatus(guid: String?): Boolean {
        // Reads a single snapshot. A missing episode reports not downloaded.
        val episodes = podcastEpisodesDao.getEpisodesFlow(guid).first()
        if (episodes.isNotEmpty()) {
            episodes[0].apply {
                return isDownloaded//download true or false
            }
        }
        return false
    }

    fun getSavedEpisodes(userId: String): List<PodcastEpisodeRow> {
        return podcastEpisodesDao.getUserSavedEpisodes(userId)
    }

    suspend fun getDownloadedEpisodes(): List<PodcastEpisodeRow> {
        // Reads a single snapshot of the flow, so later downloads are not reflected in the
        // returned list.
        return podcastEpisodesDao.getDownloadedEpisodes().first()
    }

    fun getSavedEpisodesFlow(userId: String): Flow<List<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getUserSavedEpisodesFlow(userId)
    }

    fun getDownloadedEpisodesFlow(): Flow<List<PodcastEpisodeRow>> {
        return podcastEpisodesDao.getDownloadedEpisodes()
    }

    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    suspend fun deleteShow(showId: String?) {
        podcastEpisodesDao.deleteShow(showId)
    }

    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    suspend fun deleteShows(showIds: List<String>?) {
        podcastEpisodesDao.deleteShows(showIds)
    }

    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    suspend fun deleteEpisode(guid: String?) {
        podcastEpisodesDao.deleteEpisode(guid)
    }

    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    suspend fun deleteAll() {
        podcastEpisodesDao.deleteAll()
    }

    /**
     * The guid is built from episodeId and position, with "0" used when episodeId is null. For
     * example, "abc" at position 3 gives "abc_ad_number3".
     */
    internal fun getAdEpisode(position: Int, raltelorArticleId: String?, episodeId: String?): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "${episodeId ?: "0"}_ad_number${position}",
            publishDate = null,
            title = null,
            description = "ad_number$position",
            showId = null,
            showName = "ad_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null,
            raltelorArticleId = raltelorArticleId
        )
    }

    internal fun getShowsEpisode(): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "shows_guid",
            publishDate = null,
            title = null,
            description = null,
            showId = null,
            showName = "shows_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    /**
     * This shares the guid "shows_guid" with getShowsEpisode, so only showName tells the two rows
     * apart.
     */
    internal fun getSubscribedShowsEpisode(): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "shows_guid",
            publishDate = null,
            title = null,
            description = null,
            showId = null,
            showName = "subscription_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    internal fun getDividerEpisode(i: Int, label: String?): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "divider$i",
            publishDate = null,
            title = label,
            description = null,
            showId = null,
            showName = "divider_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    internal fun getLineDividerEpisode(i: Int): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "line_divider$i",
            publishDate = null,
            title = null,
            description = null,
            showId = null,
            showName = "line_divider_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    internal fun getShowdetailsEpisodeRow(): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "show_details",
            publishDate = null,
            title = null,
            description = null,
            showId = null,
            showName = "shows_detail_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    internal fun getAllEpisodesLinkEpisodeRow(): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "all_episode_details",
            publishDate = null,
            title = null,
            description = null,
            showId = null,
            showName = "shows_all_episodes_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    /**
     * This shares the guid "all_episode_details" with getAllEpisodesLinkEpisodeRow, so only
     * showName tells the two rows apart.
     */
    internal fun getEpisodesHeaderEpisodeRow(): PodcastEpisodeRow {
        return PodcastEpisodeRow(
            guid = "all_episode_details",
            publishDate = null,
            title = "Episodes",
            description = null,
            showId = null,
            showName = "shows_episodes_header_channel",
            subtitle = null,
            image = null,
            featuredImage = null,
            utcTime = 0,
            duration = null,
            link = null
        )
    }

    suspend fun fetchNextOlderEpisode(showId: String?, episodeGuid: String?): PodcastEpisodeRow? {
        return podcastEpisodesDao.fetchNextOlderEpisode(showId, episodeGuid)
    }

    suspend fun updateTimeElapsed(guid: String?, timeElapsed: Int) {
        podcastEpisodesDao.updateTimeElapsed(guid, timeElapsed)
    }

    suspend fun fetchUpNextEpisodes(
        showId: String?,
        episodeGuid: String?,
        limit: Int,
    ): Flow<List<PodcastEpisodeRow>> {
        return podcastEpisodesDao.fetchUpNextEpisodes(showId, episodeGuid, limit)
    }
}
