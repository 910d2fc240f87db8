/*
 * Runs the podcast hub screen: it supplies the podcast module's view models and answers its
 * campaign lookups through a network gate. onCreate fills static fields on PodcastUtil from
 * Settings, makes this activity the campaign listener and may open an episode detail screen at
 * once. The gate view model attaches this activity on resume and detaches it on pause.
 * requestNetworkGateCampaignService stores the content id that getNetworkGateRequest reads later.
 * Each result or failure reaches PodcastUtil's receiver listener at most once per request, guarded
 * by omniturePingSent.
 */
package com.raltelor.android.activity.podcasts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.contenttracking.PodcastContentReadTracker
import com.raltelor.android.drugs.OmnitureValues
import com.welrafen.qxcalculator.networkgate.NetworkGateViewModel
import com.raltelor.android.talsano.subscribeLifecycleObserver
import com.raltelor.android.talsano.TalsanoObserver
import com.raltelor.android.util.Util
import com.welrafen.podcasts.contenttracking.PodcastTrackingUtil
import com.welrafen.podcasts.database.PodcastDBViewModel
import com.welrafen.podcasts.database.PodcastDBViewModelFactory
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.listeners.NetworkGateCampaignServiceListener
import com.welrafen.podcasts.listeners.PodcastDatabaseProvider
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.ui.hub.PodcastHubActivity
import com.welrafen.podcasts.ui.hub.PodcastHubViewModel
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel
import com.welrafen.podcasts.util.PodcastUtil
import com.beltenex.networkgate.api.CMSType
import com.beltenex.networkgate.api.ContentType
import com.beltenex.networkgate.api.NetworkGateError
import com.beltenex.networkgate.api.NetworkGateInteractor
import com.beltenex.networkgate.api.NetworkGateRequest
import com.beltenex.networkgate.api.ServiceCode
import com.beltenex.networkgate.domain.model.NetworkGateData

class PodcastListingScreen : PodcastHubActivity(), PodcastDatabaseProvider, NetworkGateCampaignServiceListener, NetworkGateInteractor {

    private val dBViewModel: PodcastDBViewModel by viewModels {
        PodcastDBViewModelFactory(RaltelorApplication.get())
    }

    private val hubViewModel: PodcastHubViewModel by viewModels {
        PodcastHubViewModel.PodcastHubViewModelFactory(RaltelorApplication.get())
    }

    /**
     * The factory reads specialityId only when this view model is first accessed, so the stored
     * speciality is read at that moment.
     */
    private val podcastFilterShowsByTopicViewModel: PodcastFilterShowsByTopicViewModel by viewModels {
        PodcastFilterShowsByTopicViewModel
            .PodcastFilterShowsByTopicViewModelFactory(specialityId, applicationContext)
    }

    private lateinit var networkGateViewModel: NetworkGateViewModel
    /**
     * Set to true once a result, whether data or null, has been forwarded for the current request.
     * requestNetworkGateCampaignService resets it.
     */
    private var omniturePingSent: Boolean = false
    /**
     * Empty until the first non-blank request arrives. getNetworkGateRequest sends whatever value
     * is stored here.
     */
    private var podcastContentId: String = ""
    override val shouldCallNetworkGateAPI: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = Settings.singleton(RaltelorApplication.get())
        PodcastUtil.encryptedNPI = settings.getSetting("encryptedNpiID", "")
        PodcastUtil.encryptedUserId = settings.getSetting("registeredID", "")
        PodcastUtil.hostOmnitureData = RaltelorOmnitureHelper().podcastHostOmnitureData()
        // Because this activity is the listener, campaign requests raised through PodcastUtil
        // reach requestNetworkGateCampaignService below.
        PodcastUtil.networkGateCampaignServiceListener = this
        PodcastAnalyticsDataProvider.updatePodcastAnalyticsData(RaltelorApplication.get())
        PodcastTrackingUtil.setEpisodeTrackingListener(PodcastContentReadTracker())

        // This must be assigned here, before onResume and onPause touch the lateinit field.
        networkGateViewModel = ViewModelProvider(this, NetworkGateViewModel.factory())
            .get(NetworkGateViewModel::class.java)

        // Both the presence check and a true value are needed. start always writes this flag, so
        // the hasExtra check matters only for intents built elsewhere.
        if (intent.hasExtra(INTENT_START_EPISODE_DETAIL_ACTIVITY) &&
            intent.getBooleanExtra(INTENT_START_EPISODE_DETAIL_ACTIVITY, false)) {
            if(intent.hasExtra(EXTRA_EPISODE)) {
                (intent.getParcelableExtra<PodcastEpisodeRow>(EXTRA_EPISODE))?.let {
                    PodcastEpisodeDetailsActivity.start(this, it)
                }
            }
        }
        subscribeLifecycleObserver(TalsanoObserver("podcast-hub"))
    }

    override fun onResume() {
        super.onResume()
        // The cache is cleared before the activity registers again, so a cached result is dropped
        // each time the screen returns to the foreground.
        networkGateViewModel.clearCache()
        networkGateViewModel.registerInteractor(this)
    }

    override fun onPause() {
        super.onPause()
        networkGateViewModel.unregisterInteractor(this)
    }

    /**
     * A missing setting falls back to "-1", which parses to -1. A non-numeric stored value makes
     * parseInt throw NumberFormatException.
     */
    private val specialityId: Int get() {
        val specialityString = Settings.singleton(RaltelorApplication.get())
            .getSetting(Util.getUserSpecialityIDKey(RaltelorApplication.get()), "-1")
        return Integer.parseInt(specialityString)
    }

    override fun getPodcastDBViewModel(): PodcastDBViewModel {
        return dBViewModel
    }

    override fun getPodcastHubViewModel(): PodcastHubViewModel {
        return hubViewModel
    }

    override fun getPodcastFilterByTopicViewModel(): PodcastFilterShowsByTopicViewModel {
        return podcastFilterShowsByTopicViewModel
    }

    companion object {
        private const val TAG = "PodcastListingScreen"
        const val INTENT_START_EPISODE_DETAIL_ACTIVITY = "START_EPISODE_DETAIL_ACTIVITY"
        const val EXTRA_EPISODE="EXTRA_EPISODE"

        /**
         * Both extras are always written, even when they are false or null. The cast to
         * Parcelable? picks the Parcelable overload of putExtra.
         */
        fun start(context: Context, startEpisodeDetailActivity: Boolean = false,
                  episodeRow: PodcastEpisodeRow? = null) {
            val intent = Intent(context, PodcastListingScreen::class.java)
            intent.putExtra(INTENT_START_EPISODE_DETAIL_ACTIVITY, startEpisodeDetailActivity)
            intent.putExtra(EXTRA_EPISODE, episodeRow as Parcelable?)
            context.startActivity(intent)
        }
    }

    override fun requestNetworkGateCampaignService(contentId: String) {
        // A blank id such as "" or "  " answers the listener with null and never touches the gate.
        if (contentId.isBlank()) {
            PodcastUtil.networkGateDataReseiverListener?.
            onNetworkGateDataReceived(null)
            return
        }

        if (FirebaseRemoteConfig.getInstance().getBoolean("campaign_service_network_gate_enabled")) {
            // The cache is cleared only when the id changes. A repeated "123" keeps the cache,
            // while a switch from "123" to "456" clears it. In both cases the flag is reset so the
            // next result gets forwarded.
            val isTheContentIdSame = podcastContentId == contentId
            podcastContentId = contentId
            omniturePingSent = false

            if (!isTheContentIdSame) {
                networkGateViewModel.clearCache()
            }
            networkGateViewModel.registerInteractor(this)
        } else {
            PodcastUtil.networkGateDataReseiverListener?.
            onNetworkGateDataReceived(null)
        }
    }

    /**
     * The request is built from the stored podcastContentId, which is empty before any request has
     * been made.
     */
    override fun getNetworkGateRequest(): NetworkGateRequest {
        return NetworkGateRequest(
            ServiceCode.MSP.value,
            podcastContentId,
            ContentType.PODCASTS.value,
            CMSType.NA.value,
            ""
        )
    }

    /**
     * Only the first response after a request is turned into omniture data and forwarded. Later
     * responses are ignored until the next request resets the flag.
     */
    override fun onNetworkGateResponseReceived(data: NetworkGateData) {
        if (!omniturePingSent) {
            val omnitureData: HashMap<String, Any> = OmnitureValues.
            getNetworkGateCampaignOmnitureData(data)
            PodcastUtil.networkGateDataReseiverListener?.
            onNetworkGateDataReceived(omnitureData)

            omniturePingSent = true
        }
    }

    /**
     * A failure logs the error and forwards null once. Because it also sets the flag, a later
     * success for the same request is not forwarded.
     */
    override fun onNetworkGateFetchFailed(error: NetworkGateError) {
        Log.e(TAG, "onNetworkGateFetchFailed: " + error)
        if (!omniturePingSent) {
            PodcastUtil.networkGateDataReseiverListener?.
            onNetworkGateDataReceived(null)

            omniturePingSent = true
        }
    }
}
