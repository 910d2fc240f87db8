/*
 * Shows podcast shows in a Compose view inside a view-binding layout, optionally limited to a
 * topic taken from the host activity's intent. The view model is built in onAttach, so it exists
 * before onCreateView sets the Compose content that reads its state. The Compose screen passes
 * user actions back to the view model, and lifecycle callbacks start loading and refresh
 * subscriptions.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelProvider
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.databinding.FragmentViewAllShowsBinding
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.theme.PodcastTheme
import com.welrafen.podcasts.ui.base.PodcastBaseFragment

class PodcastViewAllShowFragment : PodcastBaseFragment() {

   lateinit var binding: FragmentViewAllShowsBinding

   private var selectedTopic: PodcastFilterTopic? = null

   lateinit var viewModel: PodcastViewAllViewModel

   override fun onAttach(context: Context) {
      super.onAttach(context)

      activity?.let {

         // The topic comes from the host activity's intent, so it is null when that intent carries
         // no such extra.
         selectedTopic = it.intent?.getParcelableExtra<PodcastFilterTopic>("podcast_topic_selected_intent")
         val showsRepository = PodcastRoomDatabase.getShowsRepository(context)
         // A null topic is handed to the factory unchanged.
         val factory = selectedTopic.let { topic ->
            PodcastViewAllViewModel.PodcastViewAllViewModelFactory(topic, showsRepository)
         }

         // Scoped to this fragment, so the same view model instance is returned across
         // configuration changes while the fragment lives.
         viewModel = ViewModelProvider(this, factory)[PodcastViewAllViewModel::class.java]
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      binding = FragmentViewAllShowsBinding.inflate(inflater)
      setupComposeView()
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      viewModel.getSubscribedShowsByUser(requireContext())

      // Paged loading starts only when a topic was supplied.
      if (selectedTopic != null) {
         viewModel.initPagination(requireContext())
      }
   }

   override fun onResume() {
      super.onResume()
      // Runs each time the fragment returns to the foreground, so subscription changes made on
      // other screens show up here.
      viewModel.updateSubscriptionStatus(requireContext())
   }

   private fun setupComposeView() {
      binding.allShowsContainer.apply {
         setContent {
            PodcastTheme {
               // The container recomposes whenever the view model's state emits a new value.
               val state = viewModel.state.collectAsState()
               PodcastViewAllShowsContainer(
                  state = state.value,
                  onShowSelected = { viewModel.onShowSelected(requireContext(), it) },
                  onLayoutChange = { viewModel.onLayoutChange(it) },
                  onPodcastSubscribedToggle = { show -> viewModel.onSubscribedToggle(requireContext(), show) },
                  onShare = { show -> viewModel.onShare(requireContext(), show) },
                  onReachedEnd = { viewModel.loadNextShows() },
                  // Clear the error before trying to load the next page again
                  onRemoveError = { viewModel.updateState { it.copy(error = null) }; viewModel.loadNextShows() }
               )
            }
         }
      }
   }

   companion object {
      fun newInstance(bundle: Bundle? = null): PodcastViewAllShowFragment {
         val fragment = PodcastViewAllShowFragment()
         fragment.arguments = bundle
         return fragment
      }
   }
}
