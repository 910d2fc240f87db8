package com.welrafen.podcasts.ui.base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.welrafen.podcasts.util.PodcastShareUtil
import com.welrafen.podcasts.util.ShareType

/**
 * A base ViewModel class to share functionality between the different PodcastDetails objects
 * - Manages shareButton dialog
 */
open class PodcastDetailsBaseViewModel(
    private val mediaType: ShareType,
    private val showId: String,
    private val episodeId: String? = null) : ViewModel() {

    /**
     * Open our share dialog logic available for every view model that extends from this class
     */
    fun openShareDialog(context: Context) {
        // The factory below passes a null episodeId as an empty string. Built through it, this
        // value is never null; built directly, it may be.
        PodcastShareUtil.shared(context).sharePodcast(mediaType, showId, episodeId)
    }


    /**
     * Allows support for receiving basic bundle arguments
     */
    class PodcastDetailsBaseViewModelFactory(
        val mediaType: ShareType,
        showId: String,
        episodeId: String? = null)
        : PodcastViewModelBaseFactory(
            PodcastDetailsBaseViewModel::class.java,
        arguments = *arrayOf<Any>(mediaType, showId, episodeId ?: "")
    )
}
