/*
 * Shows every podcast show as a paged list. The ViewModel is fetched in onAttach, its paging flow
 * is built in onCreate only if it does not exist yet, the adapter is made in onCreateView, and
 * collection starts in onViewCreated. That order matters: onCreate reads the viewModel set in
 * onAttach, and the collector needs the adapter. Adapter load states drive the progress bar and a
 * retry snackbar.
 */
package com.welrafen.podcasts.ui.show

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
import com.welrafen.podcasts.databinding.FragmentAllShowsBinding
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.util.setVisibility
import com.welrafen.podcasts.view.adapter.PodcastAllShowsAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PodcastAllShowsFragment : PodcastBaseFragment() {

    lateinit var viewModel: PodcastAllShowsViewModel
    private var _binding: FragmentAllShowsBinding? = null
    /**
     * This non-null accessor is valid only between onCreateView and onDestroyView; outside that
     * window it throws.
     */
    private val binding get() = _binding!!
    internal lateinit var allShowsAdapter: PodcastAllShowsAdapter

    companion object {
        fun newInstance(bundle: Bundle? = null): PodcastAllShowsFragment {
            with(PodcastAllShowsFragment()) {
                arguments = bundle
                return this
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // viewModel is set only when an activity is present, and onCreate requires it to be set.
        activity?.let {
            val viewModelFactory = PodcastAllShowsViewModel.PodcastAllShowsViewModelFactory(it)
            val provider = ViewModelProvider(this, viewModelFactory);
            viewModel = provider.get(PodcastAllShowsViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flow lives in the ViewModel, so a recreated fragment reuses it and its cached pages
        // instead of building a new one.
        if (viewModel.allShowsList == null) viewModel.setPodcastAllShows(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =  FragmentAllShowsBinding.inflate(inflater)
        setUpRecyclerView()
        return binding.root
    }

    private fun setUpObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops the submission of an older PagingData when a newer one arrives.
            // If the flow is null, nothing is collected.
            viewModel.allShowsList?.collectLatest { data ->
                allShowsAdapter.submitData(data)
            }
        }
    }

    private fun setUpRecyclerView() {
        podcastEpisodesList = binding.allShowsList!!
        allShowsAdapter = PodcastAllShowsAdapter()
        initAdapter()
    }

    private fun initAdapter() {
        binding.allShowsList.adapter = allShowsAdapter
        allShowsAdapter.addLoadStateListener { loadState ->
            val status = loadState.mediator?.refresh
            // The listener can fire after the view is destroyed, when _binding is null.
            if (isAdded && _binding != null) binding.progressBar.setVisibility(status is LoadState.Loading)
            handleError(loadState)
        }
    }

    private fun handleError(loadState: CombinedLoadStates) {
        // Append is checked first, so if both append and prepend have failed, only the append
        // error is shown.
        val error = when {
            loadState.source.append is LoadState.Error -> loadState.source.append as LoadState.Error
            loadState.source.prepend is LoadState.Error -> loadState.source.prepend as LoadState.Error
            else -> null
        }
        error?.let {
            // The snackbar's action asks the adapter to retry the failed loads.
            NetworkState.error(it.error.localizedMessage) {
                allShowsAdapter.retry()
            }.showSnackBar(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector runs on the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        setUpObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
