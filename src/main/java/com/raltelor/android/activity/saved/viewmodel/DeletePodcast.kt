package com.raltelor.android.activity.saved.viewmodel

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The Deferred from async is never awaited, so this returns before the unsave finishes.
 */
internal suspend fun CoroutineScope.deletePodcast(context: AppCompatActivity, guid: String) {
    // Marks the episode as unsaved on the IO dispatcher
    async(Dispatchers.IO) {
        deletePodcastEpisode(context, guid)
    }
}
