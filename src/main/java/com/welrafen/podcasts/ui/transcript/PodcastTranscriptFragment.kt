/*
 * Displays an episode transcript through data binding to a PodcastTranscriptViewModel and reports
 * a page view once network gate data arrives. onCreate registers this fragment as the shared
 * listener in PodcastUtil and builds the view model from the "podcastEpisode" argument.
 * onCreateView inflates the binding, and onViewCreated hands the view model to the layout and asks
 * it to load ads. Both onViewCreated and onNetworkGateDataReceived depend on the view model that
 * onCreate initializes.
 */
package com.welrafen.podcasts.ui.transcript

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.FragmentEpisodeTranscriptBinding
import com.welrafen.podcasts.listeners.NetworkGateDataReceiverListener
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import java.util.HashMap

class PodcastTranscriptFragment : PodcastBaseFragment(), NetworkGateDataReceiverListener {
    lateinit var viewModel: PodcastTranscriptViewModel
    lateinit var binding: FragmentEpisodeTranscriptBinding

    companion object {
        fun newInstance(arguments: Bundle? = null) =
            PodcastTranscriptFragment().apply {
                this.arguments = arguments
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single shared slot, so the most recently created transcript fragment replaces any
        // earlier listener.
        PodcastUtil.networkGateDataReseiverListener = this

        activity?.let {
            val podcastEpisodeRow =
                arguments?.getParcelable<PodcastEpisodeRow>("podcastEpisode")

            viewModel = ViewModelProvider(
                this, PodcastTranscriptViewModel.PodcastTranscriptViewModelFactory(podcastEpisodeRow)
            )[PodcastTranscriptViewModel::class.java]
        }
    }

    override fun onNetworkGateDataReceived(omnitureContentData: HashMap<String, Any>?) {
        // Stored globally before the page view is sent, so other PodcastUtil users see the same
        // data.
        PodcastUtil.networkGateData = omnitureContentData

        // A null row or guid turns into the text "null"; for guid "abc" the page name becomes
        // "podcast-episode/abc/transcript".
        val channelId = viewModel.podcastItem?.guid.toString()

        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
            "podcast-episode/${channelId}/transcript",
            channelId,
            additionalData = omnitureContentData,
            generatedPvid = pvid
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEpisodeTranscriptBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout reads the transcript LiveData through this variable.
        binding.viewModel = viewModel

        val context = requireActivity()
        viewModel.requestBrandAlertAndManLayerAd(context)
    }
}
