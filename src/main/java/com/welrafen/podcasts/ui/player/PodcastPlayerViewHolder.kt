/*
 * Binds one podcast episode's player row: play and pause, seeking, the playback-speed label, save,
 * download, cancel and delete controls, and, for sponsored episodes, extra link spans and
 * percent-played tracking. Listeners are attached once when the holder is built, while onBind
 * refreshes the visible state from the PodcastPlayViewModel each time the row is bound. Download
 * state moves between the download icon and the progress layout through showDownloadButton, and
 * onPodcastDeleted resets both the row and the stored download status. The seek bar counts whole
 * seconds while the media service uses milliseconds, hence the ×1000 and /1000 conversions.
 */
package com.welrafen.podcasts.ui.player

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel
import com.welrafen.podcasts.R
import com.welrafen.podcasts.ads.MLink
import com.welrafen.podcasts.ads.MModule
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.PodcastPlayItemBinding
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.util.ClickableUtils
import com.welrafen.podcasts.util.DeleteDownloadedPodcastState
import com.welrafen.podcasts.util.DialogUtil
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil

/**
 * When podcastPlayViewModel is null, only the play button and seek bar listeners are attached and
 * onBind changes nothing.
 */
class PodcastPlayerViewHolder(private val binding: PodcastPlayItemBinding,
private val podcastPlayViewModel: PodcastPlayViewModel?) :
    RecyclerView.ViewHolder(binding.root), DownloadPodcastItemCallback {

    /**
     * Milestone keys 25, 50, 75 and 100 map to true once that tracking call has been sent; a
     * missing key means not yet sent. It is never cleared here, so each milestone is sent at most
     * once for this holder.
     */
    private val progressEventMap: HashMap<Int, Boolean>

    /**
     * The seek listener is attached before the map is assigned; it reads the map only from its
     * progress callback.
     */
    init {
        setupSeekBarUpdateListener()
        setUpListeners()
        progressEventMap = HashMap()
    }

    private fun setUpListeners() {
        val context = binding.root.context

        binding.mediaPlay.setOnClickListener {
            playPausePodcastMedia()
        }

        // These listeners use the constructor's view model directly rather than binding.viewModel,
        // which is only assigned in onBind.
        podcastPlayViewModel?.let {
            binding.mediaDownload.setOnClickListener {
                onDownloadClicked(context, podcastPlayViewModel, this)
            }

            // A tap does something only while a download is running: it cancels the download when
            // an id is found, then always resets the row and stored status as if the episode had
            // been deleted.
            binding.downloadProgressLayout.setOnClickListener {
                val podcastUtil = PodcastUtil()
                if (podcastUtil.isPodcastDownloadInProgress(it.context, podcastPlayViewModel.podcastItem?.link)) {
                    val downloadId = podcastUtil.getDownloadId(context, podcastPlayViewModel.podcastItem?.link)
                    if (downloadId != null) {
                        podcastPlayViewModel.podcastItem?.let { episode ->
                            podcastUtil.cancelDownload(context, downloadId, episode.guid)
                        }
                    }
                    podcastPlayViewModel.podcastItem?.let { episode ->
                        onPodcastDeleted(context, episode)
                    }
                }
            }

            // position is this holder's position at the moment of the click.
            binding.mediaSave.setOnClickListener {
                podcastPlayViewModel.podcastItem?.let { episode ->
                    PodcastUtil().saveEpisode(binding.root.context, episode, position,
                        binding.mediaSave)
                }
            }

            binding.mediaSpeedUp.setOnClickListener {
                PodcastOmnitureHelper().markDeferredOmnitureAction(
                    "podcast-episode-speed-option",
                    "tap"
                )
                // The dialog callback receives the chosen speed and refreshes both the play icon
                // and the speed label.
                podcastPlayViewModel.showSpeedDialog(context) { newSpeed ->
                    updateMediaPlayIcon()
                        updateMediaSpeed(newSpeed.toFloat())
                }
            }
        }
    }

    fun onBind() {
        val context = binding.root.context
        podcastPlayViewModel?.let {
            binding.viewModel = podcastPlayViewModel
            updateMediaPlayIcon()
            // A missing media service gives null, and null is not -1f, so updateMediaSpeed(null)
            // shows "1x"; only an exact -1f leaves the label unchanged.
            val playbackSpeed = podcastPlayViewModel.mediaService?.playbackSpeed
            if (playbackSpeed != -1f)
                updateMediaSpeed(playbackSpeed)
            binding.secondsTotal.text = PodcastUtil().convertMillisecondsOfDuration(binding.viewModel?.mediaDuration?.toLong())

            binding.viewModel?.podcastItem?.let { episode ->
                PodcastUtil().changeSavedIcon(episode.isSaved, context, binding.mediaSave)
            }
            binding.viewModel?.podcastItem?.let {
                val podcastUtil = PodcastUtil()
                // Branch order matters: a downloaded episode wins; a link leads to the in-progress
                // check; an episode with no link falls through to a plain download icon.
                when{
                    it.isDownloaded -> {
                        showDownloadButton(true)
                        podcastUtil.changeDownloadIcon(it.isDownloaded, binding.mediaDownload)
                    }
                    it.link != null -> {
                        if(podcastUtil.isPodcastDownloadInProgress(context, it.link)){
                            showDownloadButton(false)
                            // The bar shows the episode's stored downloadProgress, not a live
                            // value.
                            binding.downloadProgressBar.progress = it.downloadProgress
                        } else{
                            binding.downloadProgressBar.progress = 0
                            showDownloadButton(true)
                            podcastUtil.changeDownloadIcon(it.isDownloaded, binding.mediaDownload)
                        }
                    }
                    else -> {
                        binding.downloadProgressBar.progress = 0
                        showDownloadButton(true)
                        podcastUtil.changeDownloadIcon(it.isDownloaded, binding.mediaDownload)
                    }
                }
            }

            // Runs after the download views are set, so a sponsored episode ends with them hidden
            // whatever the branch above chose.
            updateViewsIfSponsoredPodcast()

            setProgressBarData(podcastPlayViewModel.mediaDuration)
        }
    }

    private fun updateViewsIfSponsoredPodcast() {
        binding.viewModel?.adInfo?.let {
            // The cast requires the speed button's parent to be a LinearLayout.
            val layoutParams = binding.mediaSpeedUp.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            binding.mediaSpeedUp.layoutParams = layoutParams
            binding.mediaDownload.visibility = View.GONE
            binding.downloadProgressLayout.visibility = View.GONE
            binding.mediaSave.visibility = View.GONE
            setAdditionalLink(it)
        }
    }

    private fun setAdditionalLink(ad: SponsoredEpisodeModel) {
        val context = binding.root.context
        // Each span's click sends a tracking action only when both its mmodule and mlink are
        // non-empty.
        ClickableUtils.setClickableSpanForLinks(
            context, binding.podcastAdditionalLink1, ad.additionalLink1Data,
            R.color.link_blue
        ) {
            val mmodule = ad.additionalLink1Data?.mmodule
            val mlink = ad.additionalLink1Data?.mlink

            if (!mmodule.isNullOrEmpty() && !mlink.isNullOrEmpty()) {
                val omniHelper = PodcastOmnitureHelper()
                omniHelper.sendOmnitureActionCall(mmodule, mlink,
                    PodcastUtil.getTrackingMetaData(binding.viewModel?.episodeLiveData?.value?.guid)
                )
            }
        }
        ClickableUtils.setClickableSpanForLinks(
            context, binding.podcastAdditionalLink2, ad.additionalLink2Data,
            R.color.link_blue
        ) {
            val mmodule = ad.additionalLink2Data?.mmodule
            val mlink = ad.additionalLink2Data?.mlink

            if (!mmodule.isNullOrEmpty() && !mlink.isNullOrEmpty()) {
                val omniHelper = PodcastOmnitureHelper()
                omniHelper.sendOmnitureActionCall(mmodule, mlink,
                    PodcastUtil.getTrackingMetaData(binding.viewModel?.episodeLiveData?.value?.guid)
                )
            }
        }
    }

    private fun updateMediaSpeed(newSpeed: Float?) {
        // For example, 2.0 gives "2x", 1.5 gives "1.5x", and null or 0 gives "1x".
        val speedText = if (newSpeed != null && newSpeed != 0f) {
            if ((newSpeed % 1 == 0f)) {
                "${(newSpeed / 1).toInt()}x"
            } else {
                "${newSpeed}x"
            }
        } else {
            "1x"
        }
        binding.mediaSpeedUp.text = speedText
        // Two-character labels such as "2x" use 16sp; longer ones such as "1.5x" or "10x" drop to
        // 13sp.
        if (speedText.length == 2) {
            binding.mediaSpeedUp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            binding.mediaSpeedUp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    /**
     * A downloaded episode asks for confirmation and then deletes. Otherwise a running download is
     * cancelled without resetting the row, unlike the progress-layout tap, and an idle one starts
     * downloading with this holder as its completion callback. A null context or missing episode
     * does nothing.
     */
    private fun onDownloadClicked(context: Context?, podcastPlayViewModel: PodcastPlayViewModel, callback: DownloadPodcastItemCallback) {
        if(podcastPlayViewModel.podcastItem != null){
            if(podcastPlayViewModel.podcastItem!!.isDownloaded) {
                context?.let { ctx ->
                    DialogUtil.showActionableDialog(ctx, ctx.getString(R.string.rem_from_download),
                        ctx.getString(R.string.rem_positive),
                        ctx.getString(R.string.rem_negative)) {
                        deleteDownloadedPodcast(ctx, podcastPlayViewModel)
                    }
                }
            } else {
                context?.let { ctx ->
                    val podcastUtil = PodcastUtil()
                    if(podcastUtil.isPodcastDownloadInProgress(ctx, podcastPlayViewModel.podcastItem?.link)){
                        val downloadId = podcastUtil.getDownloadId(ctx, podcastPlayViewModel.podcastItem?.link)
                        downloadId?.let { id ->
                            val guid = podcastPlayViewModel.podcastItem?.guid
                            guid?.let {
                                podcastUtil.cancelDownload(ctx, id, it)
                            }
                        }
                    } else {
                        // The progress layout is shown right after the download is requested,
                        // before any progress arrives.
                        podcastPlayViewModel.downloadPodcast(ctx, callback)
                        showDownloadButton(false)
                    }
                }
            }
        }
    }

    private fun deleteDownloadedPodcast(context: Context, podcastPlayViewModel: PodcastPlayViewModel) {
        // The episode must have a title; without one, nothing is deleted and no message appears.
        podcastPlayViewModel.podcastItem?.let { episode ->
            val podcastUtil = PodcastUtil()
            val podcastTitle = episode.title
            podcastTitle?.let {
                when(podcastUtil.deleteDownloadedPodcast(context, episode)) {
                    DeleteDownloadedPodcastState.PODCAST_DELETED -> {
                        Toast.makeText(context, context.getString(R.string.podcast_deleted_success, podcastTitle),
                            Toast.LENGTH_SHORT).show()
                        onPodcastDeleted(context, episode)
                    }

                    DeleteDownloadedPodcastState.PODCAST_NOT_DELETED -> {
                        Toast.makeText(context, context.getString(R.string.podcast_deleted_failure, podcastTitle),
                            Toast.LENGTH_SHORT).show()
                    }

                    DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED -> {
                        Toast.makeText(context, context.getString(R.string.podcast_not_downloaded, podcastTitle),
                            Toast.LENGTH_SHORT).show()
                        // The row is reset only when no progress was recorded (0, or the -1 reset
                        // value); a partial download keeps the progress layout.
                        if (episode.downloadProgress < 1) {
                            onPodcastDeleted(context, episode)
                        }
                    }
                }
            }
        }
    }

    /**
     * Exactly one of the download icon and the progress layout is visible after each call.
     */
    private fun showDownloadButton(show: Boolean) {
        if (show) {
            binding.mediaDownload.visibility = View.VISIBLE
            binding.downloadProgressLayout.visibility = View.GONE
        } else {
            binding.mediaDownload.visibility = View.GONE
            binding.downloadProgressLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Updates the in-memory row, persists the not-downloaded status, stores -1 as the progress
     * reset marker and restores the download icon, so later binds see a clean state.
     */
    private fun onPodcastDeleted(context: Context, episode: PodcastEpisodeRow) {
        episode.isDownloaded = false
        showDownloadButton(true)
        with(PodcastUtil()) {
            updateDownloadStatus(context, episode, false)
            updateEpisodeDownloadProgress(context, episode.guid, -1)
            changeDownloadIcon(false, binding.mediaDownload)
        }
    }

    /**
     * The view changes are posted to the UI thread whatever thread calls this; the cast requires
     * the context to be an Activity.
     */
    override fun updateIconOnDownloadComplete(context: Context, podcastItem: PodcastEpisodeRow) {
        (context as Activity).runOnUiThread {
            showDownloadButton(true)
            PodcastUtil().changeDownloadIcon(true, binding.mediaDownload)
        }
    }

    private fun setupSeekBarUpdateListener() {
        binding.seekProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags seek the media, but every change, including the ones set in
            // setProgressBarData, can trigger sponsored milestone tracking. For example, dragging
            // to 90 seeks to 90000 ms and also stores it as the paused position.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.viewModel?.mediaService?.seekToMedia(progress * 1000)
                    binding.viewModel?.pausedDuration = progress * 1000
                }
                // Checks the constructor's view model, so tracking depends on adInfo being present
                // when the holder was built.
                if (podcastPlayViewModel?.adInfo != null) {
                    sendProgressEvent(seekBar)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // do nothing
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // do nothing
            }

        })
    }

    /**
     * For example, a 1,800,000 ms episode at 450,500 ms gives a max of 1800 and a progress of 450.
     * The position comes from MediaPlayerService's shared trackPlayedCurrentPosition, or 0 when it
     * has no value.
     */
    private fun setProgressBarData(totalMediaDuration: Int) {
        val progress = MediaPlayerService.trackPlayedCurrentPosition.value ?: 0
        binding.seekProgressBar.max = totalMediaDuration / 1000
        binding.seekProgressBar.progress = progress / 1000
        binding.secondsCompleted.text = PodcastUtil().convertMillisecondsOfDuration(progress.toLong())
    }

    private fun sendProgressEvent(seekBar: SeekBar) {
        // The guard avoids dividing by zero before any duration has been set.
        if (seekBar.max > 0) {
            // This uses integer division, so progress 450 of max 1800 gives exactly 25.
            val percentPlayed = (seekBar.progress * 100) / (seekBar.max)
            val trackingMetaData = PodcastUtil.getTrackingMetaData(
                binding.viewModel?.episodeLiveData?.value?.guid
            )
            // Only the first matching branch runs, so one change sends at most one event. A jump
            // from 0 to 80% sends 25 now, and 50 and 75 follow on later changes.
            when {
                percentPlayed >= 25 && progressEventMap[25] != true -> {
                    progressEventMap[25] = true
                    val omniHelper = PodcastOmnitureHelper()
                    omniHelper.sendOmnitureActionCall(
                        MModule.MEDIA.value,
                        MLink.PERCENTAGE_25.value,
                        trackingMetaData
                    )
                }
                percentPlayed >= 50 && progressEventMap[50] != true -> {
                    progressEventMap[50] = true
                    val omniHelper = PodcastOmnitureHelper()
                    omniHelper.sendOmnitureActionCall(
                        MModule.MEDIA.value,
                        MLink.PERCENTAGE_50.value,
                        trackingMetaData
                    )
                }
                percentPlayed >= 75 && progressEventMap[75] != true -> {
                    progressEventMap[75] = true
                    val omniHelper = PodcastOmnitureHelper()
                    omniHelper.sendOmnitureActionCall(
                        MModule.MEDIA.value,
                        MLink.PERCENTAGE_75.value,
                        trackingMetaData
                    )
                }
                // The final milestone fires at 99% so that rounding down near the end still
                // reaches it. It is stored under key 100.
                percentPlayed >= 99 && progressEventMap[100] != true -> {
                    progressEventMap[100] = true
                    val omniHelper = PodcastOmnitureHelper()
                    omniHelper.sendOmnitureActionCall(
                        MModule.MEDIA.value,
                        MLink.PERCENTAGE_100.value,
                        trackingMetaData
                    )
                }
            }
        }
    }

    /**
     * Shows the pause image only when the service reports playing; a missing service or view model
     * shows play.
     */
    fun updateMediaPlayIcon() {
        binding.mediaPlay.setImageResource(
            if (binding.viewModel?.mediaService?.isMediaPlaying == true) R.drawable.pause_55_x_55
            else R.drawable.play_copy_4
        )
    }

    /**
     * Nothing happens unless the service reports both its playing state and its position.
     */
    private fun playPausePodcastMedia() {
        val isMediaPlaying = binding.viewModel?.mediaService?.isMediaPlaying
        val progress = binding.viewModel?.mediaService?.currentMediaPosition()
        if (isMediaPlaying != null && progress != null) {
            if (isMediaPlaying) {
                binding.viewModel?.pausePodcast()
                // The pause position is saved so that later resumes and seeks start from it.
                binding.viewModel?.pausedDuration = progress
            } else {
                binding.viewModel?.mediaService?.currentMediaPosition()
                // The seek state is brought in line with the current media position before
                // playback restarts.
                binding.viewModel?.mediaService?.seekProgressToCurrentMediaPosition()
                binding.viewModel?.playPodcast()
            }
            updateMediaPlayIcon()
        }
    }
}
