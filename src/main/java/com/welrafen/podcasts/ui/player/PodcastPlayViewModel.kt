/*
 * Backs a podcast player screen: the playback controls delegate to a media service fetched from
 * the provider on every access, and play, forward, rewind and speed selection first send an
 * analytics action tagged with the current episode's guid. Callers set the episode fields
 * (podcastItem, download path, adInfo) before calling setupAudioFile or fetchEpisode. fetchEpisode
 * stores the repository, starts an IO fetch that inserts the fetched episode into it, and exposes
 * the repository's episode flow as LiveData. The ad fields near the end only derive visibility
 * flags and a job code for the view.
 */
package com.welrafen.podcasts.ui.player

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.api.PodcastEpisodesApiMediatorImpl
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.listeners.IMediaServiceProvider
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.util.DeleteDownloadedPodcastState
import com.welrafen.podcasts.util.DialogUtil
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PodcastPlayViewModel(val mediaServiceProvider: IMediaServiceProvider?) : ViewModel() {

    /**
     * Looked up again on each read, so every control quietly does nothing while the provider has
     * no service.
     */
    val mediaService: MediaPlayerService?
        get() = mediaServiceProvider?.getMediaService()

    fun playPodcast() {
        val omnitureHelper = PodcastOmnitureHelper()
        // The guid comes from episodeLiveData rather than podcastItem, so before fetchEpisode has
        // run the tracking call gets a null guid.
        val omnitureMetaData = PodcastUtil.getTrackingMetaData(
            episodeLiveData?.value?.guid
        )
        omnitureHelper.sendOmnitureActionCall(
            "podcast-episode-play",
            "tap", omnitureMetaData
        )
        mediaService?.playMedia()
    }

    fun pausePodcast() {
        mediaService?.pauseMedia()
        // This flag is static on MediaPlayerService, so clearing it here affects every user of
        // that class, not just this screen.
        MediaPlayerService.minimizePlayerEnabled = false
    }

    fun forwardPodcast() {
        val omnitureHelper = PodcastOmnitureHelper()
        val omnitureMetaData = PodcastUtil.getTrackingMetaData(
            episodeLiveData?.value?.guid
        )
        omnitureHelper.sendOmnitureActionCall(
            "podcast-episode-forward",
            "tap", omnitureMetaData
        )
        mediaService?.forward(15)
    }

    fun rewindPodcast() {
        val omnitureHelper = PodcastOmnitureHelper()
        val omnitureMetaData = PodcastUtil.getTrackingMetaData(
            episodeLiveData?.value?.guid
        )
        omnitureHelper.sendOmnitureActionCall(
            "podcast-episode-backward",
            "tap", omnitureMetaData
        )
        mediaService?.rewind(15)
    }

    fun getSubtitleVisibility(): Boolean {
        // False when podcastItem is null or its showName is null or empty.
        return podcastItem?.showName.isNullOrEmpty().not()
    }

    var podcastItem: PodcastEpisodeRow? = null

    var podcastItemDownloadFilePath: String? = null

    var apiPodcastItem: EpisodePojoItem? = null

    fun downloadPodcast(context: Context, callback: DownloadPodcastItemCallback) {
        podcastItem?.let {
            val utils = PodcastUtil()
            utils.downloadPodcast(context, it, callback)
        }
    }

    fun deletePodcast(context: Context): DeleteDownloadedPodcastState {
        // Returned unchanged when there is no podcastItem, so callers can tell "nothing to delete"
        // from the util's own result.
        var downloadDeleted = DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED
        podcastItem?.let {
            val utils = PodcastUtil()
            downloadDeleted = utils.deleteDownloadedPodcast(context, it)
        }

        return downloadDeleted
    }

    /**
     * Does nothing without a podcastItem; otherwise the delete result is ignored and the row is
     * always marked not downloaded with progress reset to -1.
     */
    fun deleteCorruptedDownloadedPodcast(context: Context) {
        podcastItem?.let {
            deletePodcast(context)
            val utils = PodcastUtil()
            utils.updateDownloadStatus(context, it, false)
            utils.updateEpisodeDownloadProgress(context, it.guid, -1)
        }
    }

    fun sharePodcast() {

    }

    fun showSpeedDialog(context: Context, onSpeedSet: (speed: Float) -> Unit) {
        // No dialog is shown without a service; the current speed, guid and pvid are passed so the
        // dialog can start from the present state.
        mediaService?.let { service ->
            val playBackSpeed = service.playbackSpeed
            DialogUtil.showBottomSpeedDialog(
                context,
                playBackSpeed,
                episodeLiveData?.value?.guid,
                pvid,
                { speed: Float ->
                    // send the OMNITURE data for speed selection
                    val speedOmnitureData = PodcastUtil.getTrackingMetaData(episodeLiveData?.value?.guid)
                    PodcastOmnitureHelper().sendOmnitureActionCall(
                        "podcast-episode-speed-selection",
                        "tap",
                        speedOmnitureData
                    )
                    // The speed is applied to the service before the caller's callback runs, so
                    // the callback sees the new speed.
                    service.setPlaybackSpeed(speed)
                    onSpeedSet(speed)
                },
                {
                    onDismissOmnitureCall()
                }
            )
        }
    }

    private fun onDismissOmnitureCall(){
        // Uses podcastItem rather than the live data; a guid "abc" gives the page name
        // "PodcastEpisode/abc", and no guid gives "PodcastEpisode/".
        val podcastGuid = podcastItem?.guid
        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
            "PodcastEpisode/${podcastGuid ?: ""}",
            podcastGuid,
            generatedPvid = pvid)

    }

    var mediaPlayerDataSource: String? = null

    fun setupAudioFile() {
        try {
            // A downloaded file path wins over the remote link; with neither set the source stays
            // null.
            mediaPlayerDataSource = podcastItemDownloadFilePath ?: podcastItem?.link
            if (mediaPlayerDataSource != null && mediaPlayerDataSource!!.startsWith("http://")) {
                mediaPlayerDataSource = mediaPlayerDataSource?.replaceFirst("http://", "https://")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaced on each fetch, so observers must attach to the new instance after fetchEpisode
     * returns.
     */
    var episodeLiveData: LiveData<PodcastEpisodeRow?>? = null
    private var episodesRepository: PodcastEpisodesRepository? = null

    fun fetchEpisode(
        context: Context?,
        episodeRepo: PodcastEpisodesRepository,
        viewLifecycleOwner: LifecycleOwner
    ) {
        // Sponsored episodes skip the fetch completely and keep whatever live data they had.
        if (adInfo == null) {
            // Stored before the fetch is launched: the fetch reads it on an IO thread, which may run at once.
            episodesRepository = episodeRepo
            podcastItem?.guid?.let { getEpisodeFromAPI(context, it) }
            // Observers on the previous LiveData are dropped so the owner does not keep following
            // an episode it has replaced.
            episodeLiveData?.removeObservers(viewLifecycleOwner)
            episodeLiveData = episodeRepo.getEpisodeFlow(podcastItem?.guid)?.asLiveData()
        }
    }

    private fun getEpisodeFromAPI(context: Context?, episodeId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a stored repository, nothing is fetched.
            val episodeRepo: PodcastEpisodesRepository = episodesRepository ?: return@launch
            val apiMediator = PodcastEpisodesApiMediatorImpl(episodeRepo)
            try {
                val episodeFlow = apiMediator.getEpisodeById(context, episodeId)
                // Unsuccessful responses and empty bodies are skipped; a usable item is stored
                // here and in the static adPodcastEpisode, then converted to a row and inserted.
                episodeFlow.collectLatest { response ->
                    if (!response.isSuccessful) return@collectLatest
                    val item = response.body() ?: return@collectLatest
                    apiPodcastItem = item
                    MediaPlayerService.adPodcastEpisode = apiPodcastItem
                    val podcastItem =
                        apiMediator.convertApiEpisodeIntoRow(item, false)
                    episodeRepo.insert(podcastItem)
                }
                episodeFlow.catch {
                }
            } catch (e: Throwable) {
                // failures while loading the episode are ignored
            }
        }
    }

    var adInfo: SponsoredEpisodeModel? = null
    /**
     * Each visibility flag is true only when the matching ad text is non-empty, so with no adInfo
     * they are all false.
     */
    val adLabelVisibility: Boolean
        get() = adInfo?.adLabel.isNullOrEmpty().not()
    val additionalLink1Visibility: Boolean
        get() = adInfo?.piLinkText1.isNullOrEmpty().not()
    val additionalLink2Visibility: Boolean
        get() = adInfo?.piLinkText2.isNullOrEmpty().not()
    /**
     * Falls back to an empty string, which keeps jobCodeVisibility false.
     */
    val jobCode: String
        get() = adInfo?.jobCode ?: ""
    val jobCodeVisibility: Boolean
        get() = jobCode.isNotEmpty()
    var pvid : String? = null
    val userId
        get() = PodcastUtil.encryptedUserId

    var mediaDuration: Int = 0
    var pausedDuration: Int = 0

    var serviceBound = false

}
