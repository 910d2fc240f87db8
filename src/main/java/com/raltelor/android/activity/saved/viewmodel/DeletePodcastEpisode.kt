/*
 * Marks one podcast episode, found by guid, as not saved for the current encrypted user id through
 * the episodes repository from the podcast Room database.
 */
package com.raltelor.android.activity.saved.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.util.PodcastUtil

internal suspend fun deletePodcastEpisode(context: AppCompatActivity, guid: String) {
    val episodesRepository = PodcastRoomDatabase.getEpisodesRepository(context)
    episodesRepository.updateEpisodeSaveStatus(
        guid,
        PodcastUtil.encryptedUserId,
        false
    )
}
