package com.welrafen.podcasts.ui.episode.featured

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.modelkt.PodcastHubState
import com.welrafen.podcasts.ui.custom.PageIndicator
import com.welrafen.podcasts.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

/**
 * Auto-scrolling carousel: the episodes are repeated REPEATED_ITEMS times so that swiping or
 * auto-scrolling in either direction always finds a neighbour. The list stays parked in the middle
 * copy.
 */
open class PodcastFeaturedEpisodeHorizontalScrollViewHolder(private val root: View, val onFeaturedEpisodeClickListener: ((PodcastEpisodeRow) -> Unit)? = null): RecyclerView.ViewHolder(root) {

    val episodeAdapter = PodcastFeaturedEpisodeAdapter(onFeaturedEpisodeClickListener)
    var podcast_list: RecyclerView?
    var podcast_indicator: PageIndicator?
    internal var actualItemCount = 0
    var totalCount = 5
    internal var mPosition = 0
    /**
     * RESUME starts auto-scrolling and PAUSE cancels it. A null state does nothing.
     */
    var parentHubState: PodcastHubState? by Delegates.observable(null) { _, _, newValue ->
        newValue?.let {
            when (newValue) {
                PodcastHubState.RESUME -> parentOnResume()
                PodcastHubState.PAUSE -> parentOnPause()
            }
        }
    }


    init {
        podcast_list = root.findViewById(R.id.podcast_list)
        podcast_indicator = root.findViewById(R.id.podcast_indicator)

        podcast_list?.let {
            it.adapter = episodeAdapter
            val layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
            it.layoutManager = layoutManager
            // performance gain if it is not going to change anything
            it.setHasFixedSize(true)
        }
    }

    internal fun parentOnResume() {
        handleAutoScroll()
    }

    // Scroll every few seconds
    private var mJob: Job? = null
    /**
     * mPosition is advanced and wrapped against the middle copy. With 4 episodes (12 items), going
     * from 7 to 8 reaches the third copy, so it jumps to 3 and animates to 4 from there.
     */
    private fun handleAutoScroll() {
        // Create a new coroutine on the UI thread
        mJob = CoroutineScope(Dispatchers.Main).launch {
            // Initial delay before automatic scrolling starts
            delay(AUTO_SCROLL)
            // Execute while job is active
            while (isActive) {
                // Execute if the list is available
                podcast_list?.apply {
                    val llm = layoutManager as? LinearLayoutManager
                    llm?.let {
                        // Zero items means nothing was bound yet, so the tick only waits.
                        if (actualItemCount > 0) {
                            // Set the position where we want to scroll to
                            mPosition++
                            // Incrementing the position by 1 and clamp it to a valid value.
                            if (mPosition >= actualItemCount * 2) {
                                // If we have gone past the end of the middle set, jump back to the last item
                                // of the first set and animate normally to the middle set's first item
                                mPosition = actualItemCount
                                // The jump is instant, so the repeat is invisible because the
                                // copies look identical.
                                scrollToPosition(mPosition - 1)
                            }

                            // Animate to the next item.
                            smoothScrollToPosition(mPosition)
                        }
                    }
                }
                // Wait defined ms for next scroll
                delay(AUTO_SCROLL)
            }
        }
    }

    internal fun parentOnPause() {

        // Cancelling here stops the loop at its next delay, which is its suspension point.
        mJob?.cancel()
    }

    fun onBind(podcastEpisodes: List<PodcastEpisodeRow>) {
        // These sizes set the length of one copy, which all wrap arithmetic uses.
        val podcastEpisodesTrimmed = Util.trimBy(podcastEpisodes, 5)
        actualItemCount = podcastEpisodesTrimmed.size
        totalCount = podcastEpisodesTrimmed.size

        // Populate repeated items
        val podcastEpisodesRepeated = ArrayList<PodcastEpisodeRow>()
        for (i in 0 until REPEATED_ITEMS) {
            podcastEpisodesRepeated.addAll(podcastEpisodesTrimmed)
        }
        episodeAdapter.submitList(podcastEpisodesRepeated)

        podcast_indicator?.setTotalPages(podcastEpisodesTrimmed.size)


        podcast_list?.let {
            // Rebinding would otherwise stack another listener for each bind.
            it.clearOnScrollListeners()
            // Posting delays the jump until the list has laid out the submitted items.
            it.post { // Scroll to the middle on initial load
                it.scrollToPosition(actualItemCount)
                mPosition = actualItemCount
            }


            it.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val llm = it.layoutManager as? LinearLayoutManager
                        llm?.let {
                            val currentPosition = llm.findFirstCompletelyVisibleItemPosition()
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                // A found item means the list is non-empty, so actualItemCount is
                                // non-zero here. With 4 episodes, item 9 maps to page 1.
                                val positionNormalized = currentPosition % actualItemCount
                                podcast_indicator?.setSelectedPage(positionNormalized, totalCount)
                                mPosition = currentPosition

                                // An idle list in the first or third copy is moved to the same
                                // episode in the middle copy, which keeps room to scroll both
                                // ways.
                                if (currentPosition < actualItemCount) {
                                    recyclerView.scrollToPosition(currentPosition + actualItemCount)
                                    mPosition = currentPosition + actualItemCount
                                } else if (currentPosition >= (actualItemCount * 2)) {
                                    recyclerView.scrollToPosition(currentPosition - actualItemCount)
                                    mPosition = currentPosition - actualItemCount
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    companion object {
        const val REPEATED_ITEMS = 3
        const val AUTO_SCROLL = 3000L
    }
}
