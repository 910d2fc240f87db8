/*
 * Shows the contributors of one podcast episode, passed as a parcelable under the "podcastEpisode"
 * argument key. onCreate builds the view model with that episode through its factory and has it
 * publish the episode's contributors. onCreateView inflates the layout and sets up the adapter and
 * divider. onViewCreated then observes the published list and hands each value to the adapter, so
 * the adapter exists before any list arrives.
 */
package com.welrafen.podcasts.ui.contributors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.FragmentAllContributorsBinding
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.ui.custom.MiddleDividerItemDecoration

class PodcastAllContributorsFragment : PodcastBaseFragment() {

    private var _binding: FragmentAllContributorsBinding? = null
    /**
     * Non-null view access is valid only between onCreateView and onDestroyView, while _binding is
     * set.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: PodcastAllContributorsViewModel
    lateinit var podcastAllContributorsAdapter: PodcastAllContributorsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created and filled only while the fragment is attached to an activity.
        activity?.let {
            // This is null when there are no arguments or the key is absent, and the null row is
            // passed on to the factory.
            val podcastEpisodeArg = arguments?.getParcelable<PodcastEpisodeRow>("podcastEpisode")
            viewModel = ViewModelProvider(
                this,
                PodcastAllContributorsViewModel.PodcastAllContributorsViewModelFactory(episodeRow = podcastEpisodeArg)
            )[PodcastAllContributorsViewModel::class.java]
            viewModel.setPodcastEpisode()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAllContributorsBinding.inflate(inflater)
        setUpRecyclerView()
        return binding.root
    }

    private fun setUpObservers() {
        // The observer is bound to the view lifecycle, so it stops at onDestroyView. LiveData
        // replays the value posted in onCreate when observation starts.
        viewModel.allContributorsLiveData.observe(viewLifecycleOwner) {
            podcastAllContributorsAdapter.submitList(it)
        }
    }


    private fun setUpRecyclerView(){
        podcastEpisodesList = binding.allContributorsList
        podcastAllContributorsAdapter = PodcastAllContributorsAdapter()
        podcastEpisodesList.adapter = podcastAllContributorsAdapter
        context?.let {
            val divider = MiddleDividerItemDecoration(it, DividerItemDecoration.VERTICAL).apply {
                // The divider drawable is applied only when the resource resolves.
                AppCompatResources.getDrawable(it, R.drawable.divider)?.let { divider ->
                    setDrawable(divider)
                }
            }
            podcastEpisodesList.addItemDecoration(divider)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // lives on.
        _binding = null
    }
    companion object {
        /**
         * Callers should put the episode under "podcastEpisode". With the default null, the view
         * model gets a null row.
         */
        fun newInstance(bundle: Bundle? = null) = PodcastAllContributorsFragment().apply {
            arguments = bundle
        }
    }
}
