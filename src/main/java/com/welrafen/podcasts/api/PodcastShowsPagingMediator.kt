/*
 * Pages podcast shows from the remote API into Room while a Pager reads them back from the
 * database. getPagingFLow wires the mediator to a database-backed paging source. On each load,
 * getKeyPageData turns the load type into either a page index or an early Success. load then
 * fetches that page, converts it to rows, and stores one paging key per show next to the rows.
 * currentPageIndex is kept across loads, records the last fetched page and stops APPEND from
 * refetching or stepping backwards.
 */
package com.welrafen.podcasts.api

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.welrafen.podcasts.converter.ShowPojoConverter
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowPagingKey
import com.welrafen.podcasts.database.PodcastShowPagingRepository
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.PodcastShowsRepository
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.cancellation.CancellationException

@OptIn(ExperimentalPagingApi::class)
class PodcastShowsPagingMediator(private val api: PodcastApiV2,
                                 private val db: PodcastRoomDatabase)
                                 : RemoteMediator<Int, PodcastShowRow>() {

    /**
     * Index of the last page fetched; APPEND falls back to it plus one when no stored key is
     * found.
     */
    private var currentPageIndex = 0

    companion object {
        fun getPagingFLow(context: Context?, db: PodcastRoomDatabase) : Flow<PagingData<PodcastShowRow>>{
            val v = PodcastApiV2.create(context)
            val pagingSourceFactory = { PodcastShowsRepository(db.podcastShowsDao()).getAllShowsByPage() }
            return Pager(
                config = PagingConfig(pageSize = 20,
                    prefetchDistance = 60,
                    enablePlaceholders = true,
                    initialLoadSize = 40),
                remoteMediator = PodcastShowsPagingMediator(v, db),
                pagingSourceFactory = pagingSourceFactory
            ).flow
        }
    }

    /**
     * Clears all stored paging keys and always asks for a full refresh, so keys left from an
     * earlier run never steer the first load.
     */
    override suspend fun initialize(): InitializeAction {
        val repo = PodcastShowPagingRepository(db.podcastShowPagingDao())
        repo.deleteAll()
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, PodcastShowRow>
    ): MediatorResult {
        // getKeyPageData returns either a Success to hand back unchanged, such as PREPEND with no
        // prevKey, or the page index as an Int.
        var pageIndex = when(val keyPageData = getKeyPageData(loadType, state)){
            is MediatorResult.Success -> return keyPageData
            else -> {
                keyPageData as Int
            }
        }

        // Example: with currentPageIndex 3, an APPEND for page 3 fetches page 4, and an APPEND for
        // page 2 returns Success(false) without fetching.
        if (pageIndex != 0 && loadType == LoadType.APPEND) {
            if (currentPageIndex > pageIndex) {
                return MediatorResult.Success(false)
            } else if (currentPageIndex == pageIndex) {
                // this page was already loaded, so request the next one
                pageIndex += 1
            }
        }

        try {

            val response = api.getShowsByPage(state.config.pageSize, pageIndex)
            val rows = ShowPojoConverter.convertPojoToRows(response)
            // An empty page marks the end, which also leaves nextKey null.
            val endOfPaginationReached = rows.isEmpty()

            val pagingRepo = PodcastShowPagingRepository(db.podcastShowPagingDao())
            val showsRepo = PodcastShowsRepository(db.podcastShowsDao())

            // Keys are cleared on refresh only when the new page has rows, so an empty refresh
            // keeps the existing keys.
            if (loadType == LoadType.REFRESH && !endOfPaginationReached) {
                pagingRepo.deleteAll()
            }

            // Example: pageIndex 2 gives prevKey 1 and nextKey 3, while page 0 gets no prevKey.
            val prevKey =  if (pageIndex == 0) null else pageIndex - 1
            val nextKey  = if (endOfPaginationReached) null else pageIndex + 1

            currentPageIndex = pageIndex

            val pageKeys = rows.map {
                PodcastShowPagingKey(
                    showId = it.id,
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            }

            pagingRepo.insertAll(pageKeys)
            showsRepo.addAll(rows)

            return MediatorResult.Success(endOfPaginationReached)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return MediatorResult.Error(e)
        }
    }

    private suspend fun getKeyPageData(loadType: LoadType, state: PagingState<Int, PodcastShowRow>): Any? {
        when (loadType) {
            LoadType.REFRESH -> {
                val remoteKeys = getRemoteKeyClosestToCurrentPosition(state)
                // REFRESH example: if the anchored show's key has nextKey 5, page 4 is reloaded;
                // with no anchor or key it starts at page 0.
                return remoteKeys?.nextKey?.minus(1) ?: 0
            }
            LoadType.APPEND -> {
                val remoteKeys = getLastRemoteKey(state)
                // Uses the last loaded show's nextKey, or currentPageIndex + 1 when that key or
                // its nextKey is null.
                return (remoteKeys?.nextKey ?: (currentPageIndex + 1))
            }
            LoadType.PREPEND -> {
                val remoteKeys = getFirstRemoteKey(state)
                val prevKey = remoteKeys?.prevKey
                // With no prevKey, PREPEND ends with Success(true), meaning there are no earlier
                // pages.
                return prevKey ?: return MediatorResult.Success(true)
            }
        }
    }

    private suspend fun getRemoteKeyClosestToCurrentPosition(
        state: PagingState<Int, PodcastShowRow>
    ): PodcastShowPagingKey? {

        // Returns null when there is no anchor, no nearby item or no show id.
        val anchorPosition = state.anchorPosition ?: return null
        val posShow = state.closestItemToPosition(anchorPosition) ?: return null
        val showId = posShow.id ?: return null
        return PodcastShowPagingRepository(db.podcastShowPagingDao()).getRemoteKeysShowId(showId)
    }

    private suspend fun getLastRemoteKey(state: PagingState<Int, PodcastShowRow>): PodcastShowPagingKey? {
        // Looks up the key of the last show in the last non-empty loaded page.
        return state.pages.lastOrNull { it.data.isNotEmpty() }?.data?.lastOrNull()?.let { lastItem ->
            PodcastShowPagingRepository(db.podcastShowPagingDao()).getRemoteKeysShowId(lastItem.id)
        }
    }

    private suspend fun getFirstRemoteKey(state: PagingState<Int, PodcastShowRow>): PodcastShowPagingKey? {
        // Looks up the key of the first show in the first non-empty loaded page.
        return state.pages.firstOrNull { it.data.isNotEmpty() }?.data?.firstOrNull()?.let { firstItem ->
            PodcastShowPagingRepository(db.podcastShowPagingDao()).getRemoteKeysShowId(firstItem.id)
        }
    }
}
