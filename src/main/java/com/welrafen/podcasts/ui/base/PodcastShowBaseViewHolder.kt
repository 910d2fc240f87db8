/*
 * Gives show rows a click handler that records a deferred "tap" under "hub" and opens the show
 * details screen.
 */
package com.welrafen.podcasts.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.util.PodcastOmnitureHelper

/**
 * Places podcastShowRow into card views.
 */
open class PodcastShowBaseViewHolder(
    private val rootView: View
) : RecyclerView.ViewHolder(rootView) {

    /**
     * The origin is fixed as "hub" here, unlike the episode holder's calledFrom. A null show sets
     * no new listener.
     */
    open fun onBind(podcastShow: PodcastShowRow?) {
        podcastShow?.let { podcastShow ->
            // Click listener
            rootView.setOnClickListener { view ->
                PodcastOmnitureHelper().markDeferredOmnitureAction("hub", "tap")
                PodcastShowDetailsActivity.start(view.context, podcastShow)
            }
        }

    }
}
