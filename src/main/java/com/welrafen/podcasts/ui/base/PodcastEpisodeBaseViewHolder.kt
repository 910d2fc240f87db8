/*
 * Gives episode rows a click handler that can record a deferred analytics "tap" and then opens the
 * episode details screen for that row.
 */
package com.welrafen.podcasts.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.util.PodcastOmnitureHelper

/**
 * Places podcastEpisodeRow into card views.
 */
open class PodcastEpisodeBaseViewHolder(rootView: View)
    : RecyclerView.ViewHolder(rootView){

    /**
     * A null row sets no listener, so any listener from an earlier bind stays attached.
     */
    open fun onBind(episodeRow: PodcastEpisodeRow?, calledFrom: String?) {
        episodeRow?.let { episodeRow ->

            itemView.setOnClickListener { view ->
                if(calledFrom != null)
                    // The tap is marked only when calledFrom is given; otherwise the details
                    // screen opens with no mark.
                    PodcastOmnitureHelper().markDeferredOmnitureAction(calledFrom, "tap")

                PodcastEpisodeDetailsActivity.start(view.context, episodeRow)
            }
        }


    }
}
