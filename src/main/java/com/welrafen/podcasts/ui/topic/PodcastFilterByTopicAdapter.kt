/*
 * Shows podcast filter topics in a RecyclerView, backed by ListAdapter so that DiffUtil works out
 * row changes when a new list is submitted. Each row is a data-bound item that receives its
 * PodcastFilterTopic. A click on a row is reported to the optional listener with the topic's
 * selection flipped. The adapter never changes the topic itself: the new selection shows only
 * after the caller submits an updated list.
 */
package com.welrafen.podcasts.ui.topic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.databinding.PodcastFilterByTopicsItemBinding
import com.welrafen.podcasts.listeners.PodcastFilterTopicInterfaces
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic

class PodcastFilterByTopicAdapter(private val podcastFilterTopicInterfaces: PodcastFilterTopicInterfaces? = null) :
    ListAdapter<PodcastFilterTopic, RecyclerView.ViewHolder>(SHOW_COMPARATOR) {

    /**
     * The layout is inflated with the parent but not attached to it, because RecyclerView attaches
     * rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: PodcastFilterByTopicsItemBinding =
            PodcastFilterByTopicsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return PodcastFilterByTopicViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        val topicViewHolder = holder as PodcastFilterByTopicViewHolder
        topicViewHolder.onBind(
            getItem(position),
            podcastFilterTopicInterfaces
        )
    }

    class PodcastFilterByTopicViewHolder(private val binding: PodcastFilterByTopicsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * When the listener is null, the click handler is still set but does nothing.
         */
        fun onBind(
            podcastFilterTopic: PodcastFilterTopic,
            podcastFilterTopicInterfaces: PodcastFilterTopicInterfaces?
        ) {
            // Passes the topic to the layout's binding variable, which fills in the row's text and
            // selected look.
            binding.podcastFilter = podcastFilterTopic
            binding.root.setOnClickListener {
                // Sends the opposite of the current flag, so a selected topic reports false and an
                // unselected one reports true.
                podcastFilterTopicInterfaces?.onFilterTopicClicked(
                    podcastFilterTopic,
                    !podcastFilterTopic.isSelected
                )
            }
        }
    }

    companion object {

        private val SHOW_COMPARATOR = object : DiffUtil.ItemCallback<PodcastFilterTopic>() {
            override fun areItemsTheSame(
                oldItem: PodcastFilterTopic,
                newItem: PodcastFilterTopic
            ): Boolean {
                // Rows are matched by id alone. Title and selection are compared only afterwards,
                // in areContentsTheSame.
                return (oldItem.id == newItem.id)
            }

            override fun areContentsTheSame(
                oldItem: PodcastFilterTopic,
                newItem: PodcastFilterTopic
            ): Boolean {
                // Because isSelected is compared here, a topic whose selection toggles is rebound
                // with its new state.
                return (oldItem.id == newItem.id && oldItem.title == newItem.title &&
                        oldItem.isSelected == newItem.isSelected)
            }
        }
    }
}
