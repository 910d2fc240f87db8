/*
 * Hosts a horizontal nested list of shows, backed by a PodcastShowAdapter in horizontal mode with
 * this holder's show type. onBind submits the trimmed list and stores its size in totalCount.
 * Except for the subscribed type, it also sizes the page indicator and adds a scroll listener
 * once. That listener reads totalCount each time scrolling stops, so the count from the latest
 * bind is used.
 */
package com.welrafen.podcasts.ui.show

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.ShowsScrollListPodcastBinding
import com.welrafen.podcasts.util.Util

class PodcastShowsHorizontalScrollViewHolder(
        private val binding: ShowsScrollListPodcastBinding,
        private val showType: Int
) : RecyclerView.ViewHolder(binding.root) {

    val showAdapter = PodcastShowAdapter(PodcastShowAdapter.DISPLAY_HORIZONTAL, showType)
    /**
     * Starts at 6 and is overwritten with the submitted list's size on every bind.
     */
    var totalCount = 6

    /**
     * Holders are rebound many times, and this flag keeps the scroll listener from being added
     * again on each bind.
     */
    private var scrollListenerAdded = false

    init {
        // The scroll listener casts the layout manager, so it must stay a LinearLayoutManager.
        binding.podcastShowsList.adapter = showAdapter
        binding.podcastShowsList.layoutManager = LinearLayoutManager(binding.root.context,
                LinearLayoutManager.HORIZONTAL, false)
    }

    fun onBind(podcastShows: List<PodcastShowRow>) {
        with(binding) {
            // Label visibility follows the untrimmed list, so an empty list hides the label.
            isLabelVisible = podcastShows.isNotEmpty()

            val trimmedToSix = Util.trimBy(podcastShows, 6)
            totalCount = trimmedToSix.size
            showAdapter.submitList(trimmedToSix)

            root.apply {
                // Subscribed shows (type 12) have no page indicator
                if (showType != 12) {
                    binding.podcastShowIndicator.setTotalPages(trimmedToSix.size)
                    if (!scrollListenerAdded) {
                    scrollListenerAdded = true
                    binding.podcastShowsList.addOnScrollListener(
                        object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // After a snap settles, the first fully visible position is
                                    // taken as the current page. If no item is fully visible,
                                    // LinearLayoutManager returns RecyclerView.NO_POSITION (-1).
                                    // For example, settling on the third of six shows calls
                                    // setSelectedPage(2, 6).
                                    binding.podcastShowIndicator.setSelectedPage(binding.podcastShowsList.layoutManager.let {
                                        (it as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                    }, totalCount)
                                }
                            }
                        })
                    }
                }
            }
        }
    }
}
