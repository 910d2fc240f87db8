/*
 * Shows one podcast episode row in a list item and keeps its download controls in step with the
 * database. onBind sets the click actions and applies the row through refreshDetails. It then
 * starts a coroutine that, while the view is attached and its lifecycle owner is resumed, collects
 * that episode's database flow and feeds each new row back into refreshDetails. The attach
 * listener restarts this observer on attach and cancels it on detach, and updateJob holds the
 * single current collector. COMPARATOR tells DiffUtil which rows match and when their shown
 * content is unchanged.
 */
package com.welrafen.podcasts.ui.episode

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.databinding.PodcastEpisodeItemBinding
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.ui.base.PodcastEpisodeBaseViewHolder
import com.welrafen.podcasts.util.DeleteDownloadedPodcastState
import com.welrafen.podcasts.util.DialogUtil
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.setDownloadedIcon
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A view holder class representing a podcast episode item.
 */
class PodcastEpisodeItemViewHolder(val binding: PodcastEpisodeItemBinding) :
    PodcastEpisodeBaseViewHolder(binding.root), DownloadPodcastItemCallback {
    /**
     * The getter builds a new PodcastUtil on every access, so no util instance carries state
     * between calls.
     */
    private val util: PodcastUtil
        get() = PodcastUtil()

    /**
     * Reads the row bound at the moment of access, so click lambdas act on the row shown at click
     * time, not the one from bind time; null before the first bind.
     */
    private val episode: PodcastEpisodeRow?
        get() = binding.podcastEpisode

    private val context: Context
        get() = binding.root.context

    /**
     * The listener lets a recycled holder that is re-attached without a new onBind resume
     * observing, and stops collection once the view leaves the window.
     */
    init {
        // Start/stop live observer depending on attach state
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { startUpdates() }
            override fun onViewDetachedFromWindow(v: View) { updateJob?.cancel() }
        })
    }

    private var updateJob: Job? = null

    /**
     * refreshDetails must run before startUpdates, because startUpdates takes the guid of its
     * database flow from binding.podcastEpisode.
     */
    fun onBind(podcastEpisode: PodcastEpisodeRow, position: Int, calledFrom: String?) {
        super.onBind(podcastEpisode, calledFrom)
        setupClickListeners(position, calledFrom)
        refreshDetails(podcastEpisode)
        binding.userId = PodcastUtil.encryptedUserId
        startUpdates()
    }


    /**
     * When podcast is downloaded, show the downloaded icon
     */
    override fun updateIconOnDownloadComplete(context: Context, podcastItem: PodcastEpisodeRow) {
        // Download callbacks can arrive after the holder was rebound to another episode, so the
        // guid check keeps the icon off the wrong row.
        if (binding.podcastEpisode?.guid != podcastItem.guid) return
        setDownloadedIcon(binding.episodeDownload, true)
    }

    /**
     * Defines the click listeners
     */
    private fun setupClickListeners(position: Int, calledFrom: String?) {
        binding.contentPlay.setOnClickListener {
            episode?.let { util.launchPodcastPlayerActivity(context, it, calledFrom) }
        }

        binding.saveBookmark.setOnClickListener {
            episode?.let { ep ->
                util.saveEpisode(context, ep, position, binding.saveBookmark)
            }
        }

        binding.downloadProgressLayout.setOnClickListener {
            episode?.let { ep ->
                if (util.isPodcastDownloadInProgress(context, ep.link)) {
                    val downloadId = util.getDownloadId(context, ep.link)
                    downloadId?.let {  util.cancelDownload(context, downloadId.toLong(), ep.guid) }
                    onPodcastDeleted()
                }
            }
        }

        binding.episodeDownload.setOnClickListener {
            episode?.let { ep ->
                if (ep.isDownloaded) {
                    // The confirm lambda runs later, when the user accepts the dialog, by which
                    // time the holder may show another row.
                    DialogUtil.showActionableDialog(
                        context, context.getString(R.string.rem_from_download),
                        context.getString(R.string.rem_positive),
                        context.getString(R.string.rem_negative)
                    ) {
                        val title = ep.title
                        // deleteDownloadedPodcast re-reads episode when the dialog is confirmed,
                        // so it runs only if the holder still shows the same row.
                        if (episode?.guid == ep.guid) title?.let { deleteDownloadedPodcast() }
                    }
                } else {
                    // Switches to the progress view before the download starts; passing this lets
                    // updateIconOnDownloadComplete receive the finish.
                    showDownloadButton(false)
                    util.downloadPodcast(context, ep, this)
                }
            }
        }
    }


    private fun startUpdates() {
        // 1) Kill older observers
        updateJob?.cancel()

        // 2) Wait until the item is attached so we have lifecycleScope
        if (!binding.root.isAttachedToWindow) return
        // With no lifecycle owner the method returns with the old job already cancelled, so no
        // observer runs until the next attach or bind.
        val owner = binding.root.findViewTreeLifecycleOwner() ?: return

        // 3) Observe ONLY while RESUMED
        updateJob = owner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the owner drops below RESUMED and
            // starts it again on resume, reading the current guid each time.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.podcastEpisode?.guid?.let { guid ->
                    PodcastRoomDatabase.getEpisodesRepository(binding.root.context)
                        .getEpisodeFlow(guid)
                        ?.collect { row ->

                                // Replace binding row with fresh DB row
                                row?.let { refreshDetails(it) }

                        }
                }
            }
        }
    }

    /**
     * Shows the podcast download button; otherwise, shows the download progress.
     */
    private fun showDownloadButton(show: Boolean) {
        // The button and the progress layout are always set to opposite visibilities.
        binding.episodeDownload.visibility = if (show) View.VISIBLE else View.GONE
        binding.downloadProgressLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Deletes the downloaded podcast
     */
    private fun deleteDownloadedPodcast() {
        // A null episode or title ends the call silently; otherwise episode is read a second time
        // for the delete.
        val title = episode?.title ?: return
        val status = util.deleteDownloadedPodcast(context, episode!!)

        // Each of the three outcomes shows a toast naming the title, but only PODCAST_DELETED
        // resets the row's download state.
        when (status) {
            DeleteDownloadedPodcastState.PODCAST_DELETED -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.podcast_deleted_success, title),
                    Toast.LENGTH_SHORT
                )
                    .show()
                onPodcastDeleted()
            }

            DeleteDownloadedPodcastState.PODCAST_NOT_DELETED -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.podcast_deleted_failure, title),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.podcast_not_downloaded, title),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Actions to perform when the podcast is deleted.
     */
    private fun onPodcastDeleted() {
        // The bound row is changed in place. The saved progress of -1 is the value refreshDetails
        // reads as no download running.
        binding.podcastEpisode?.isDownloaded = false
        val podcastEpisode = episode ?: return
        util.updateDownloadStatus(context, podcastEpisode, false)
        util.updateEpisodeDownloadProgress(context, podcastEpisode.guid, -1)
        showDownloadButton(true)
        setDownloadedIcon(binding.episodeDownload, false)
    }


    /**
     * Example: isDownloaded false with progress 40 sets the bar to 40 and shows the progress
     * layout; progress -1 or a downloaded row sets the bar to 0 and shows the button.
     */
    fun refreshDetails(data: PodcastEpisodeRow) {
        binding.podcastEpisode = data
        if (!data.isDownloaded && data.downloadProgress > -1) {
            binding.downloadProgressBar.progress = data.downloadProgress
            showDownloadButton(false)
        } else {
            binding.downloadProgressBar.progress = 0
            showDownloadButton(true)
        }
    }

    companion object {
        internal val COMPARATOR = object : DiffUtil.ItemCallback<PodcastEpisodeRow>() {
            override fun areItemsTheSame(
                oldItem: PodcastEpisodeRow,
                newItem: PodcastEpisodeRow
            ): Boolean {
                // Rows whose showName is "ad_channel" on both sides are matched by description;
                // all others are matched by guid.
                return if (oldItem.showName == "ad_channel" && newItem.showName == "ad_channel") {
                    oldItem.description == newItem.description
                } else {
                    oldItem.guid == newItem.guid
                }
            }

            override fun areContentsTheSame(
                oldItem: PodcastEpisodeRow,
                newItem: PodcastEpisodeRow
            ): Boolean {
                // Only these six fields are compared, so a change in download state or progress
                // alone counts as the same content; such changes reach the view through the
                // database flow in startUpdates.
                return (oldItem.guid == newItem.guid &&
                        oldItem.title == newItem.title &&
                        oldItem.showName == newItem.showName &&
                        oldItem.description == newItem.description &&
                        oldItem.image == newItem.image &&
                        oldItem.publishDate == newItem.publishDate)
            }
        }
    }
}
