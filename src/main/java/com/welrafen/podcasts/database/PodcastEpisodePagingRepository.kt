/*
 * Forwards each call unchanged to the paging DAO, so replace-on-insert, bulk deletion and
 * null-on-missing lookups behave exactly as the DAO's Room queries define.
 */
package com.welrafen.podcasts.database

class PodcastEpisodePagingRepository(private val pagingDao: PodcastEpisodePagingDao) {
    suspend fun insertAll(remoteKey: List<PodcastEpisodePagingKey>) {
        pagingDao.insertAll(remoteKey)
    }

    suspend fun deleteAll() {
        pagingDao.deleteAll()
    }

    suspend fun getRemoteKeysEpisodeId(episodeId: String) : PodcastEpisodePagingKey? {
        return pagingDao.remoteKeysEpisodeId(episodeId)
    }
}
