/*
 * Runs the full player screen: it shares the host activity's PodcastPlayViewModel, copies the
 * podcast item, ad data and download path from the host intent into it, and asks the activity to
 * broadcast the data source to MediaPlayerService. A receiver registered in onCreate follows the
 * service: initialization drops the loading overlay, status changes refresh the play icon,
 * completion loads the next episode and shows the overlay again, and an error tied to this app
 * stops the service and closes the screen. While the overlay is up, the window takes no touches.
 * Episode LiveData and a coroutine feed the adapter with the current episode and its up-next list.
 */
package com.welrafen.podcasts.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.databinding.FragmentPodcastPlayBinding
import com.welrafen.podcasts.listeners.NetworkGateDataReceiverListener
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import java.util.HashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

private const val NO_OF_EPISODES_TO_BE_LISTED = 3


class PodcastPlayFragment : PodcastBaseFragment(), NetworkGateDataReceiverListener {

    private lateinit var binding: FragmentPodcastPlayBinding
    /**
     * Taken from PodcastPlayActivity so both share one instance; with any other host it stays null
     * and each ?. call on it does nothing.
     */
    var viewModel: PodcastPlayViewModel? = null
    /**
     * Set by the MEDIA_PLAYER_INITIALIZED broadcast; setupMediaPlayer uses it to choose between
     * requesting playback and just removing the overlay.
     */
    var mediaPlayerInitialized = false
    /**
     * Created on first use; requireContext throws if the fragment is not attached at that moment.
     */
    private val episodeRepo: PodcastEpisodesRepository by lazy {
        PodcastRoomDatabase.getEpisodesRepository(requireContext())
    }

    private lateinit var podcastPlayItems: RecyclerView
    /**
     * Holds the current up-next collection so a newer episode can cancel it before starting its
     * own.
     */
    private var upNextJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcast_play, container, false)
        val root = binding.root

        if (activity is PodcastPlayActivity) {
            val hostActivity = activity as? PodcastPlayActivity
            viewModel = hostActivity?.viewModel
        }

        // The listener is stored on PodcastUtil, so assigning it replaces whatever listener was
        // set before.
        PodcastUtil.networkGateDataReseiverListener = this
        // initViews runs first so the adapter exists and touches are blocked before playback is
        // requested below.
        initViews(root)

        if (activity != null && activity?.intent != null) {
            if (activity?.intent != null && activity?.intent!!.hasExtra("podcast_item")) {
                // The ad extras are read only when podcast_item is present; a missing extra leaves
                // null in the view model.
                viewModel?.podcastItem = activity?.intent?.getParcelableExtra("podcast_item")
                viewModel?.adInfo = activity?.intent?.getParcelableExtra("extra_ad_info")
                viewModel?.apiPodcastItem =
                    activity?.intent?.getParcelableExtra("extra_ad_podcast_info")
            }

            if (activity?.intent != null && activity?.intent!!.hasExtra("podcast_download_file_path")) {
                viewModel?.podcastItemDownloadFilePath =
                    activity?.intent?.getStringExtra("podcast_download_file_path")
            }

        }
        viewModel?.pvid = pvid
        setupMediaPlayer()

        return root
    }

    /**
     * Registering here and unregistering in onDestroy ties the receiver to the fragment's whole
     * life, not its view; RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iFilter = IntentFilter()
        iFilter.addAction("com.raltelor.android.mediaplayerservice.MEDIA_PLAYER_INITIALIZED")
        iFilter.addAction("com.raltelor.android.mediaplayerservice.ERROR_CLOSE_PLAYER")
        iFilter.addAction("com.raltelor.android.mediaplayerservice.MEDIA_STATUS_CHANGED")
        iFilter.addAction("com.raltelor.android.mediaplayerservice.MEDIA_PLAYING_FINISHED")
        iFilter.addAction("com.raltelor.android.mediaplayerservice.Broadcast_MEDIA_PLAYING_COMPLETED")
        iFilter.addAction("com.raltelor.android.mediaplayerservice.ACTION_SERVICE_STARTED")
        activity?.registerReceiver(
            mediaPlayerInitializationReceiver,
            iFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to the screen asks the adapter again.
        playAdapter?.showInlineAd()
    }

    var mActivity: FragmentActivity? = null
    var playAdapter: PodcastPlayerAdapter? = null
    private val mediaPlayerInitializationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.raltelor.android.mediaplayerservice.MEDIA_PLAYER_INITIALIZED") {
                mediaPlayerInitialized = true
                initPlayerView()
                removeOverlay()
            } else if (intent.action == "com.raltelor.android.mediaplayerservice.MEDIA_STATUS_CHANGED") {
                // Adapter position 0 is the player row whose view holder owns the play icon.
                updateMediaPlayerIcon(0)
            } else if (intent.action == "com.raltelor.android.mediaplayerservice.MEDIA_PLAYING_FINISHED") {
                updateMediaPlayerIcon(0)
            } else if (intent.action == "com.raltelor.android.mediaplayerservice.Broadcast_MEDIA_PLAYING_COMPLETED") {
                val podcastItem = intent.getParcelableExtra<PodcastEpisodeRow>("podcast_item")
                // Completion carries the next episode: cached gate data is cleared, the item, file
                // path and data source are replaced, campaign data is requested only when the item
                // has an article id, the episode is fetched again, and the overlay blocks input
                // until the next MEDIA_PLAYER_INITIALIZED removes it.
                PodcastUtil.networkGateData = null
                viewModel?.podcastItem = podcastItem
                viewModel?.podcastItemDownloadFilePath =
                    intent.getStringExtra("podcast_download_file_path")
                viewModel?.mediaPlayerDataSource =
                    intent.getStringExtra("podcast_episode_media_data_source")
                podcastItem?.raltelorArticleId?.let {
                    PodcastUtil.networkGateCampaignServiceListener
                        ?.requestNetworkGateCampaignService(it)
                }
                refreshObservers(context)
                showOverlay()
            } else if (intent.action == "com.raltelor.android.mediaplayerservice.ERROR_CLOSE_PLAYER") {

                // Returns an empty string when the extra is absent, and an empty string does not
                // contain a non-empty package name, so that half of the check below cannot match.
                fun resolvePackageName(): String {
                    return if (intent.hasExtra("package_name")) {
                        intent.getStringExtra("package_name").toString()
                    } else {
                        ""
                    }
                }

                // Only close the player for errors that belong to this app's playback
                if ((resolvePackageName() != null && resolvePackageName().contains(context.packageName)) ||
                    (viewModel?.mediaPlayerDataSource != null && viewModel?.mediaPlayerDataSource?.contains(
                        context.packageName
                    )!!)
                ) {
                    // Reached only when the package_name extra or the current data source contains
                    // this app's package name; the service is stopped, the downloaded copy
                    // deleted, a failure toast shown and the screen closed.
                    activity?.stopService(Intent(activity, MediaPlayerService::class.java))
                    viewModel?.deleteCorruptedDownloadedPodcast(context)
                    Toast.makeText(context, R.string.podcast_play_failure, Toast.LENGTH_SHORT)
                        .show()
                    activity?.finish()
                }
            } else if (intent.action == "com.raltelor.android.mediaplayerservice.ACTION_SERVICE_STARTED") {
                // Sends the current data source once the service reports it has started; nothing
                // is sent when the source is null.
                playPodcastViaService()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { refreshObservers(it) }
    }

    /**
     * Called from onViewCreated and again on completion; fetchEpisode loads the row for the
     * current item, and the observer pushes it into the adapter.
     */
    private fun refreshObservers(context: Context) {
        viewModel?.fetchEpisode(
            context = context,
            episodeRepo = PodcastRoomDatabase.getEpisodesRepository(context),
            viewLifecycleOwner = viewLifecycleOwner
        )
        viewModel?.episodeLiveData?.observe(viewLifecycleOwner) { episodeRow ->
            // The flow emits null while the episode is not stored yet; there is nothing to show.
            episodeRow ?: return@observe
            playAdapter?.updatePodcast(episodeRow)
            // Cancelling first means only the latest episode's list reaches the adapter;
            // distinctUntilChanged skips repeated lists and collectLatest drops work for a list
            // replaced by a newer one. A null showId is passed as "" and the count passed is 3.
            upNextJob?.cancel()
            upNextJob = lifecycleScope.launch {
                episodeRepo.fetchUpNextEpisodes(
                    episodeRow.showId ?: "",
                    episodeRow.guid, 3
                ).distinctUntilChanged().collectLatest { episodesList ->
                    playAdapter?.updateNextEpisode(episodesList)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(mediaPlayerInitializationReceiver)
    }

    private fun initViews(view: View) {
        setWindowNotClickable()
        podcastPlayItems = view.findViewById<View>(R.id.podcast_player_list) as RecyclerView
        // Without an activity the adapter is null and the list shows nothing.
        playAdapter = if (activity != null) PodcastPlayerAdapter(viewModel) else null
        podcastPlayItems.adapter = playAdapter
        podcastPlayItems.layoutManager = LinearLayoutManager(activity)
    }

    private fun setWindowClickable() {
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches; clearing it restores input.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun setWindowNotClickable() {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * If the service has not reported initialization, playback is requested through the activity;
     * a null data source sends nothing, so the overlay remains until a broadcast removes it.
     */
    private fun setupMediaPlayer() {
        viewModel?.setupAudioFile()
        initPlayerView()

        if (!mediaPlayerInitialized) {
            // The cast assumes the host is PodcastPlayActivity or null; any other host type
            // throws.
            viewModel?.mediaPlayerDataSource?.let { (activity as PodcastPlayActivity?)?.playPodcastViaService(it) }
        } else {
            removeOverlay()
        }
    }

    private fun removeOverlay() {
        binding.loadingView.visibility = View.GONE
        setWindowClickable()
    }

    private fun showOverlay() {
        binding.loadingView.visibility = View.VISIBLE
        setWindowNotClickable()
    }


    private fun initPlayerView() {
        // The duration is null while the view model has no service, and then row 0 is not
        // refreshed.
        val mediaDuration: Int? = viewModel?.mediaService?.mediaDuration()
        if (mediaDuration != null) {
            viewModel?.mediaDuration = mediaDuration
            playAdapter?.notifyItemChanged(0)
        }
        // The listener removes itself after the first layout pass, so each call attaches the
        // progress observer once the list has laid out its rows.
        podcastPlayItems.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                startProgressBar()
                podcastPlayItems.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun updateMediaPlayerIcon(position: Int) {
        val viewTemp = podcastPlayItems.findViewHolderForAdapterPosition(position)
        if (viewTemp is PodcastPlayerViewHolder) {
            viewTemp.updateMediaPlayIcon()
        }
    }

    private fun startProgressBar() {
        MediaPlayerService.trackPlayedCurrentPosition
            .observe(viewLifecycleOwner) { integer ->
                val viewTemp: RecyclerView.ViewHolder? = podcastPlayItems.findViewHolderForAdapterPosition(0)
                if (viewTemp is PodcastPlayerViewHolder) {
                    val seekBar: SeekBar? =
                        viewTemp.itemView.findViewById(R.id.seek_progress_bar)
                    val secondesCompleted: TextView? =
                        viewTemp.itemView.findViewById(R.id.seconds_completed)
                    if (seekBar != null) {
                        // The position arrives in milliseconds while the seek bar takes whole
                        // seconds: 65,400 ms gives progress 65, and the label is formatted from
                        // the full 65,400.
                        seekBar.progress = integer / 1000
                        // The !! assumes the row that has the seek bar also has the seconds label.
                        secondesCompleted!!.text =
                            PodcastUtil().convertMillisecondsOfDuration(integer.toLong())
                    }
                }
            }
    }

    /**
     * Called by the receiver on ACTION_SERVICE_STARTED; it sends the current data source through
     * the host activity.
     */
    fun playPodcastViaService() {
        viewModel?.mediaPlayerDataSource?.let { (activity as PodcastPlayActivity?)?.playPodcastViaService(it) }
    }


    /**
     * Stores the gate data on PodcastUtil and sends a deferred page view; without a podcast item,
     * guid.toString() gives "null", so pageType becomes "podcast-player/null".
     */
    override fun onNetworkGateDataReceived(omnitureContentData: HashMap<String, Any>?) {
        PodcastUtil.networkGateData = omnitureContentData
        val pageName = viewModel?.podcastItem?.guid.toString()
        val pageType = "podcast-player/$pageName"
        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
            pageType, pageName, null,
            omnitureContentData, pvid
        )
    }
}
