/*
 * Implements a RemoteMediator that pages episodes from the API by zero-based page index into Room,
 * storing the previous and next page keys under each episode guid so later loads know where to
 * continue. load first resolves a page index from those keys via getKeyPageData, then adjusts it
 * against the last page fetched. It then asks the subclass's provideDataFromAPI for that page,
 * merges in locally kept episode state, and writes keys and rows. initialize empties the keys
 * table before the forced first refresh, and currentPageIndex is per-instance state read by both
 * load and getKeyPageData.
 */
package com.welrafen.podcasts.api

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.welrafen.podcasts.converter.EpisodePojoConverter
import com.welrafen.podcasts.database.PodcastEpisodePagingKey
import com.welrafen.podcasts.database.PodcastEpisodePagingRepository
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import kotlin.coroutines.cancellation.CancellationException

/**
 * load asks the API for state.config.pageSize items on every load type, so an initial refresh
 * fetches this many items, not the initialLoadSize set in the Pager configs.
 */
const val PAGE_SIZE = 20

const val STARTING_PAGE_INDEX = 0


@OptIn(ExperimentalPagingApi::class)
abstract class PodcastBaseEpisodesPagingMediator(private val api: PodcastApiV2, private val db: PodcastRoomDatabase) : RemoteMediator<Int, PodcastEpisodeRow>() {

    /**
     * Index of the last page this instance fetched; it starts at 0. It is the APPEND fallback when
     * no key is found, and it lets load skip or advance repeated appends.
     */
    private var currentPageIndex:Int = 0

    override suspend fun initialize(): InitializeAction {
        // With the keys table emptied here, the first REFRESH finds no key near the anchor, so
        // getKeyPageData falls back to page 0.
        val podcastDbRepository = PodcastEpisodePagingRepository(db.podcastEpisodePagingDao())
        podcastDbRepository.deleteAll()
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, PodcastEpisodeRow>): MediatorResult {

        // loadType can be LoadType.REFRESH , LoadType.APPEND , LoadType.PREPEND
        val pageIndexData = getKeyPageData(loadType, state)
        // getKeyPageData gives an Int page index, or a ready MediatorResult.Success when PREPEND
        // has no earlier page; that result is returned unchanged.
        var pageIndex = when (pageIndexData) {
            is MediatorResult.Success -> {
                return pageIndexData
            }
            else -> {
                pageIndexData as Int
            }
        }

        // Suppose page 3 was last fetched, so currentPageIndex is 3. An APPEND keyed 2 returns
        // Success(false) without calling the API, one keyed 3 is bumped to 4, and one keyed 4 goes
        // ahead unchanged. Page 0 and REFRESH skip this check.
        if (pageIndex != 0 && loadType == LoadType.APPEND) {
            if (currentPageIndex > pageIndex) {
                return MediatorResult.Success(false)
            } else if (currentPageIndex == pageIndex) {
                pageIndex += 1
            }
        }

        try {
            val itemCount = state.config.pageSize
            val parentList = provideDataFromAPI(pageIndex, itemCount)
            // A null or empty result ends pagination, which also makes nextKey null below.
            val endOfPaginationReached = !(parentList != null && parentList.size > 0)

            // Get repository and dao into DB. Note these are tables into the same database
            val podcastDbRepository = PodcastEpisodesRepository(db.podcastEpisodesDao())
            val podcastDbPagingRepository = PodcastEpisodePagingRepository(db.podcastEpisodePagingDao())

            // Clear the paging keys table on refresh when new data arrived
            if (loadType == LoadType.REFRESH) {
                if (!endOfPaginationReached) {
                    podcastDbPagingRepository.deleteAll()
                }
            }

            // For example, page 0 with items gives keys null/1. Page 2 with items gives 1/3. Page
            // 2 empty gives 1/null, and no keys are written because the list is empty.
            val prevKey = if (pageIndex == 0) null else pageIndex - 1
            val nextKey = if (endOfPaginationReached) null else pageIndex + 1

            // This is set before the database writes, so it stays at this page even if those
            // writes throw.
            currentPageIndex = pageIndex

            //map each item in the api response to Room DatabasePodcastEpisodeRow && save each with
            // prev/next keys
            val trackList = parentList?.map { trackPojoItem ->
                trackPojoItem?.let {
                    // These defaults apply to an episode with no stored row: not saved, not
                    // downloaded, progress -1, not featured, featured index -1, no elapsed time.
                    var isSaved = false
                    var isDownloadedAndDecrypted = false
                    var downloadProgress: Int = -1
                    var isFeatured = false
                    var featuredIndex: Int = -1
                    var timeElapsed: Int? = null

                    // Saved (and by whom), download, featured and elapsed-time state comes from the stored row
                    // so an API refresh does not reset it.
                    val episodeRow = podcastDbRepository.getEpisode(trackPojoItem.id)
                    episodeRow?.let {
                        isSaved = it.isSaved
                        isDownloadedAndDecrypted = it.isDownloaded
                        downloadProgress = it.downloadProgress
                        isFeatured = it.isFeatured
                        featuredIndex = it.featuredIndex ?: -1
                        timeElapsed = it.timeElapsed
                    }
                    // The literal true is passed for every row. userIds comes from the stored row
                    // and is null when none exists.
                    EpisodePojoConverter.convertPojo2Row(
                        trackPojoItem,
                        isSaved,
                        isDownloadedAndDecrypted,
                        downloadProgress,
                        isFeatured,
                        featuredIndex,
                        true, timeElapsed, episodeRow?.userIds
                    )
                }
            }

            if (trackList != null) {
                val podcastEpisodes = trackList.filterNotNull()

                // Each episode guid gets one key, and all keys share this page's prevKey and
                // nextKey; the lookup helpers below later find them by guid.
                val listPodcastEpisodePagingKeys = podcastEpisodes.map { trackRowItem ->
                    PodcastEpisodePagingKey(
                        trackRowItem.guid,
                        prevKey,
                        nextKey
                    )
                }

                podcastDbPagingRepository.insertAll(listPodcastEpisodePagingKeys)

                podcastDbRepository.addAll(podcastEpisodes)
            }
            return MediatorResult.Success(endOfPaginationReached = endOfPaginationReached)
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the coroutine really stops instead of reporting a paging
            // error. Any other failure from the API or the database becomes MediatorResult.Error.
            throw ex
        } catch (ex: Throwable) {
            return MediatorResult.Error(ex)
        }
    }

    private suspend fun getKeyPageData(
        loadType: LoadType,
        state: PagingState<Int, PodcastEpisodeRow>
    ): Any {
        return when (loadType) {
            LoadType.REFRESH -> {
                val remoteKeys = getRemoteKeyClosestToCurrentPosition(state)
                // The page of the item nearest the anchor is its nextKey minus 1; for example,
                // nextKey 3 means page 2. If there is no anchor, no key, or a null nextKey on a
                // final page, the index falls back to 0.
                remoteKeys?.nextKey?.minus(1) ?: 0
            }
            LoadType.APPEND -> {
                val remoteKeys = getLastRemoteKey(state)
                // If the last loaded item has no key, or its nextKey is null, the index becomes
                // currentPageIndex + 1; for example, 2 gives page 3.
                remoteKeys?.nextKey ?: (currentPageIndex+1)
            }
            LoadType.PREPEND -> {
                val remoteKeys = getFirstRemoteKey(state)
                // A null prevKey (page 0 or no stored key) returns from getKeyPageData itself with
                // Success(true), which stops prepending.
                remoteKeys?.prevKey ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
        }
    }

    // Helper function to get the key of the item closest to the anchor position
    private suspend fun getRemoteKeyClosestToCurrentPosition(state: PagingState<Int, PodcastEpisodeRow>): PodcastEpisodePagingKey? {
        // The result is null when there is no anchor, no item near it, or no key stored for that
        // guid.
        return state.anchorPosition?.let { position ->
            state.closestItemToPosition(position)?.guid?.let { episodeId ->

                // Get paging repository
                val pagingDbRepository = PodcastEpisodePagingRepository(db.podcastEpisodePagingDao())
                pagingDbRepository.getRemoteKeysEpisodeId(episodeId)
            }
        }
    }

    // Helper function to get last item in loaded set
    private suspend fun getLastRemoteKey(state: PagingState<Int, PodcastEpisodeRow>): PodcastEpisodePagingKey? {
        // Trailing empty pages are skipped so the key comes from the last item actually loaded.
        // The result is null when nothing is loaded yet.
        return state.pages
            .lastOrNull { it.data.isNotEmpty() }
            ?.data?.lastOrNull()
            ?.let { episodeRow ->
                val pagingDbRepository = PodcastEpisodePagingRepository(db.podcastEpisodePagingDao())
                pagingDbRepository.getRemoteKeysEpisodeId(episodeRow.guid)
            }
    }

    // Helper function to get first item in loaded set
    private suspend fun getFirstRemoteKey(state: PagingState<Int, PodcastEpisodeRow>): PodcastEpisodePagingKey? {
        // This mirrors getLastRemoteKey, using the first item of the first non-empty page.
        return state.pages
            .firstOrNull { it.data.isNotEmpty() }
            ?.data?.firstOrNull()
            ?.let { episodeRow ->

                val pagingDbRepository = PodcastEpisodePagingRepository(db.podcastEpisodePagingDao())
                pagingDbRepository.getRemoteKeysEpisodeId(episodeRow.guid)
            }
    }

    /**
     * call Api to fill value DB with api response
     */
    abstract suspend fun provideDataFromAPI(pageIndex: Int, pageSize: Int): List<EpisodePojoItem?>?
}
