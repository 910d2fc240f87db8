/*
 * Sends at most one page-view analytics call each time a podcast fragment resumes, and picks the
 * page name from the concrete subclass that is running. For the player, transcript and
 * episode-detail screens, an item with a raltelorArticleId goes to the network-gate listener
 * instead of the page-view call, but only while that listener is set. Each page-view call carries
 * this fragment's pvid. After the type switch, the same pvid is written into the shared ad values,
 * so ads and analytics for one fragment instance use one id.
 */
package com.welrafen.podcasts.ui.base

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.GlobalAdValues
import com.welrafen.omniture.utils.PvidGenerator
import com.welrafen.podcasts.ui.contributors.PodcastAllContributorsFragment
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastAllEpisodesFragment
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsFragment
import com.welrafen.podcasts.ui.hub.PodcastHubFragment
import com.welrafen.podcasts.ui.player.PodcastPlayFragment
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsFragment
import com.welrafen.podcasts.ui.transcript.PodcastTranscriptFragment
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil

/**
 * Base fragment for every podcast fragment inside this module.
 * Handles the omniture page view calls depending on the concrete fragment type.
 */
open class PodcastBaseFragment : Fragment() {
    /**
     * Page view id shared by the omniture calls and the global ad values
     */
    internal val pvid = PvidGenerator.generatePVID()

    /**
     * Never assigned here; reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var podcastEpisodesList: RecyclerView

    /**
     * Handle omniture call depending on the type of the resumed fragment.
     */
    override fun onResume() {
        super.onResume()

        /*Setting PodcastNetwork Gate OmnitureData to null*/
        var channelName: String? = null
        // Reset on every resume, before any branch runs, so this screen starts without the
        // network-gate data left by an earlier screen.
        PodcastUtil.networkGateData = null

        // The runtime type is matched in the listed order. A fragment that matches none of these
        // types sends no page-view call, but its pvid is still saved below.
        when (this) {
            is PodcastHubFragment -> {
                // Stays null when the fragment has no activity or the intent lacks EXTRA_CHANNEL,
                // and is then passed on as null.
                channelName = activity?.intent?.getStringExtra(PodcastBaseActivity.EXTRA_CHANNEL)

                PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
                    "podcast-hub",
                    null,
                    channelName,
                    null, pvid
                )
            }

            is PodcastAllEpisodesFragment -> {
                PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
                    this.viewModel.episodesPageName, null, null, null, pvid
                )
            }

            is PodcastShowDetailsFragment -> {

            }

            is PodcastPlayFragment -> {
                val podcastItem = viewModel?.podcastItem
                // Nothing is sent while the player has no item.
                if (podcastItem != null) {
                    val raltelorArticleId = podcastItem.raltelorArticleId
                    // Both an article id and a registered listener are needed to route to the
                    // network-gate service. If either is missing, the page-view call is sent
                    // instead, so one resume triggers only one of the two.
                    if(raltelorArticleId != null && PodcastUtil.networkGateCampaignServiceListener != null) {
                        PodcastUtil.networkGateCampaignServiceListener?.requestNetworkGateCampaignService(
                            raltelorArticleId
                        )
                    } else {
                        // For guid "abc" the page name is "podcast-player/abc".
                        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction("podcast-player/${podcastItem.guid}", podcastItem.guid,
                            null,null,pvid
                        )
                    }
                }
            }

            is PodcastTranscriptFragment -> {
                val podcastItem = this.viewModel.podcastItem
                if (podcastItem != null) {
                    val raltelorArticleId = podcastItem.raltelorArticleId
                    // Same routing rule as the player branch.
                    if(raltelorArticleId != null && PodcastUtil.networkGateCampaignServiceListener != null) {
                        PodcastUtil.networkGateCampaignServiceListener?.requestNetworkGateCampaignService(
                            raltelorArticleId
                        )
                    } else {
                        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction("podcast-episode/${podcastItem.guid}/transcript", podcastItem.guid,
                            null,null,pvid)
                    }
                }
            }

            is PodcastEpisodeDetailsFragment -> {
                val episodeRow = this.viewModel.episodeRow
                if (episodeRow != null) {
                    val raltelorArticleId = episodeRow.raltelorArticleId
                    // Same routing rule as the player branch; a null episodeRow sends nothing at
                    // all.
                    if(raltelorArticleId != null && PodcastUtil.networkGateCampaignServiceListener != null) {
                        PodcastUtil.networkGateCampaignServiceListener?.requestNetworkGateCampaignService(
                            raltelorArticleId
                        )

                    } else {
                        PodcastOmnitureHelper().
                        sendOmniturePageViewCallWithDeferredAction(
                            "podcast-episode/${episodeRow.guid}",
                            episodeRow.guid, null, null,pvid
                        )
                    }
                }
            }

            is PodcastAllContributorsFragment -> {
                val episodeRow = this.viewModel.episodeRow
                // The string template turns a null row or a null guid into the text "null". The
                // call still goes out, then as "podcast-episode/null/contributors".
                val guid = "${episodeRow?.guid}"
                PodcastOmnitureHelper().
                sendOmniturePageViewCallWithDeferredAction(
                    "podcast-episode/$guid/contributors",
                    guid, null, null,pvid
                )
            }
        }

        // Runs for every fragment type, including those that sent nothing above.
        savePvidInGlobalAdValues();

    }

    /**
     * Puts this fragment's pvid under "pvid" in the map returned by the current globalAdData
     * provider. If no provider is set, or it returns null, the ad values are left unchanged.
     */
    private fun savePvidInGlobalAdValues() {
        val currentAdValues: HashMap<String, String?>? = GlobalAdValues.instance.globalAdData?.invoke()
        currentAdValues?.let {
            it["pvid"] = pvid
            // The new provider returns this same map instance from now on, in place of whatever
            // the previous provider would have returned.
            val adValues = {
                currentAdValues
            }
            GlobalAdValues.instance.globalAdData = adValues
        }
    }
}
