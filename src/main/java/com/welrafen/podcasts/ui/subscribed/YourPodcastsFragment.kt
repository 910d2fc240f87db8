/*
 * Shows one tab's episodes. newInstance stores the tab name and position in the arguments, and
 * onAttach reads them back. onCreateView builds the list and its adapter. onActivityCreated then
 * observes the view model's downloaded list for position 1, or its saved list otherwise. Every
 * update goes through setItems, which swaps the list for an empty-message layout when no episodes
 * remain.
 */
package com.welrafen.podcasts.ui.subscribed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.ui.episode.PodcastEpisodeAdapter

/**
 * Fragment that shows the episodes of one tab (saved episodes or downloaded episodes).
 * Handles:
 *      - message display when there are no episodes to display in the tab
 */

class YourPodcastsFragment: PodcastBaseFragment() {
    private lateinit var episodesAdapter: PodcastEpisodeAdapter
    private var tabName: String? = null
    /**
     * Stays 0 when no position argument arrives, so the fragment falls back to the saved tab.
     */
    private var tabPosition = 0
    lateinit var rootView: View
    lateinit var emptyLayout: LinearLayout
    lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_your_podcasts, container, false)

        podcastEpisodesList = rootView.findViewById<RecyclerView>(R.id.podcast_elements)
        emptyView = rootView.findViewById(R.id.empty_view)
        emptyLayout = rootView.findViewById(R.id.empty_layout)

        // The adapter is kept in a field because setItems and onResume use it later.
        podcastEpisodesList.adapter = PodcastEpisodeAdapter().also {
            episodesAdapter = it
        }
        podcastEpisodesList.layoutManager = LinearLayoutManager(activity)
        return rootView
    }

    /**
     * onAttach runs before onCreateView and onActivityCreated, so tabPosition is known before the
     * fragment chooses which list to observe.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val name = arguments?.getString(ARG_NAME)
        if (name != null) {
            tabName = name
        }
        // getInt returns 0 for a missing key, so a missing position and position 0 both select the
        // saved tab.
        arguments?.getInt(ARG_POSITION)?.let { tabPosition = it }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            val viewModelFactory =
                PodcastSavedViewModelFactory(
                    it
                )

            // The provider is scoped to this fragment, so each tab page gets its own view model
            // instance.
            val yourPodcastsViewModel = ViewModelProvider(
                this,
                viewModelFactory
            ).get(PodcastSavedViewModel::class.java)

            if (tabPosition == 1) {
                // Observing with viewLifecycleOwner ties the subscription to the view created in
                // onCreateView, and it stops when that view is destroyed.
                yourPodcastsViewModel.downloadedEpisodesList.observe(viewLifecycleOwner) { this.setItems(it) }
            } else {
                yourPodcastsViewModel.savedEpisodesList.observe(viewLifecycleOwner) { this.setItems(it) }
            }
        }
    }

    // Checks to see if list is empty, if not displays, otherwise we have to display message
    private fun setItems(list: List<PodcastEpisodeRow>) {
        // An empty list only toggles visibility and is not submitted, so the adapter keeps its
        // previous items behind the hidden list. For example, an update with zero rows shows the
        // empty layout, and a later update with three rows submits them and shows the list again.
        if (list.isNotEmpty()) {
            episodesAdapter.submitList(list)
            emptyLayout.visibility = View.GONE
            podcastEpisodesList.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.VISIBLE
            podcastEpisodesList.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Both tabs set the same value here, whichever list they show.
        episodesAdapter.calledFrom = "saved"
        // Any position other than 0 or 1 leaves the empty text as the layout defines it.
        when (tabPosition) {
            0 -> emptyView.text = resources.getString(R.string.podcast_saved_empty)
            1 -> emptyView.text = resources.getString(R.string.podcast_downloaded_empty)
            else -> {
            }
        }
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_NAME = "tabName"
        /**
         * The values go into the arguments bundle rather than constructor parameters, so they are
         * still there when the system recreates the fragment.
         */
        fun newInstance(tab: String, position: Int): YourPodcastsFragment {
            val fragment = YourPodcastsFragment()
            val args = Bundle()
            args.putString(ARG_NAME, tab)
            args.putInt(ARG_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
