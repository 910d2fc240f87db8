/*
 * Forwards each call unchanged to PodcastShowPagingDao, giving callers a repository over the show
 * paging keys.
 */
package com.welrafen.podcasts.database

class PodcastShowPagingRepository(private val pagingDao: PodcastShowPagingDao) {

    suspend fun insertAll(remoteKey: List<PodcastShowPagingKey>) {
        pagingDao.insertAll(remoteKey)
    }

    suspend fun deleteAll() {
        pagingDao.deleteAll()
    }

    suspend fun getRemoteKeysShowId(showId: String): PodcastShowPagingKey? {
        return pagingDao.remoteKeysShowId(showId)
    }
}
