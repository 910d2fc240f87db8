/*
 * Shows a paged list of podcast episodes and reports its loading and errors. onAttach gets the
 * view model from a factory. onCreate asks it to build the paging flow from the fragment
 * arguments. onCreateView inflates the layout and attaches a new adapter, and onViewCreated then
 * pushes each PagingData from the flow into that adapter. A load-state listener on the adapter
 * toggles the progress bar and raises a retry snackbar. The view model must be set in onAttach
 * before onCreate reads it, and the adapter must exist before collection starts.
 */
package com.welrafen.podcasts.ui.episode.allEpisodes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.welrafen.podcasts.api.NetworkState
import com.welrafen.podcasts.databinding.FragmentAllEpisodesBinding
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.util.setVisibility
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PodcastAllEpisodesFragment : PodcastBaseFragment() {
    private var _binding: FragmentAllEpisodesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: PodcastAllEpisodesViewModel
    lateinit var allEpisodesAdapter: PodcastAllEpisodesAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let { activity ->

            viewModel = ViewModelProvider(
                this,
                PodcastAllEpisodesViewModel.PodcastAllEpisodesViewModelFactory(activity)
            ).get(PodcastAllEpisodesViewModel::class.java)

        }
    }

    companion object {
        fun newInstance(bundle: Bundle? = null): PodcastAllEpisodesFragment {
            val fragment = PodcastAllEpisodesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach has already run, so viewModel is set here whenever an activity was present at
        // attach time.
        if (viewModel.allEpisodesFlow == null) viewModel.setPodcastShow(context, arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAllEpisodesBinding.inflate(inflater)
        setUpRecyclerView()

        return binding.root
    }

    private fun setUpObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The flow is null if setPodcastShow never ran, and then nothing is collected.
            // collectLatest drops an unfinished submitData when newer PagingData arrives, and the
            // viewLifecycleOwner scope stops collection when the view is destroyed.
            viewModel.allEpisodesFlow?.collectLatest { episodes ->
                allEpisodesAdapter.submitData(episodes)
            }
        }
    }

    private fun setUpRecyclerView() {
        binding.allEpisodesList.apply {
            // Hands this RecyclerView to the podcastEpisodesList property of PodcastBaseFragment.
            this@PodcastAllEpisodesFragment.podcastEpisodesList = this
        }

        allEpisodesAdapter = PodcastAllEpisodesAdapter()
        initAdapter()
    }

    fun initAdapter() {
        binding.allEpisodesList.adapter = allEpisodesAdapter
        allEpisodesAdapter.addLoadStateListener { loadState ->

            val state = loadState.mediator?.refresh
            // The listener can still fire after onDestroyView, when touching binding would throw.
            // A null mediator gives a null state, which hides the progress bar.
            if (isAdded && _binding != null) {
                (binding.progressBar).setVisibility(state is LoadState.Loading)
            }

            handleError(loadState)
        }
    }

    // Shows a snackbar with a retry action when appending or prepending a page fails.
    private fun handleError(loadState: CombinedLoadStates) {
        // Only source append and prepend errors are reported, and an append error is chosen over a
        // prepend error. Refresh errors are not handled here.
        val errorState = loadState.source.append as? LoadState.Error
            ?: loadState.source.prepend as? LoadState.Error
        errorState?.let {
            NetworkState.error(it.error.localizedMessage) { allEpisodesAdapter.retry() }
                .showSnackBar(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. Any later read of binding throws until the next
        // onCreateView.
        _binding = null
    }
}
