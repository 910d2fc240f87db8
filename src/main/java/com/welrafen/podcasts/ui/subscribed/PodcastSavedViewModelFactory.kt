/*
 * Hands PodcastSavedViewModel's class and the episodes repository for this context to the shared
 * base factory.
 */
package com.welrafen.podcasts.ui.subscribed

import android.content.Context
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.ui.base.PodcastViewModelBaseFactory

class PodcastSavedViewModelFactory(val context: Context): PodcastViewModelBaseFactory(PodcastSavedViewModel::class.java, PodcastRoomDatabase.getEpisodesRepository(context))
