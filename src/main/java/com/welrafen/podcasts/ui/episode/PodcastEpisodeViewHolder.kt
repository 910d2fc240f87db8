/*
 * Binds one episode row into a list item and wires its tap targets: the row opens episode details,
 * play launches the player, the bookmark saves the episode, and the download area starts a
 * download, cancels one in progress, or asks before removing a downloaded file. The download
 * button and the progress layout are shown one at a time by showDownloadButton, which also
 * re-anchors the bookmark beside whichever is visible. Cancelling and a successful delete both end
 * in onPodcastDeleted, which resets the row's flag, stored status and progress. The holder passes
 * itself as the download callback, and its completion handler checks the episode guid before
 * changing icons.
 */
package com.welrafen.podcasts.ui.episode

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.EpisodeItemPodcastBinding
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.ui.base.PodcastEpisodeBaseViewHolder
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.util.DeleteDownloadedPodcastState
import com.welrafen.podcasts.util.DialogUtil
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.setDownloadedIcon

class PodcastEpisodeViewHolder(
    private val binding: EpisodeItemPodcastBinding,
) : PodcastEpisodeBaseViewHolder(binding.root), DownloadPodcastItemCallback {

    fun onBind(
        podcastEpisode: PodcastEpisodeRow,
        position: Int,
        calledFrom: String?,
    ) {
        super.onBind(podcastEpisode, calledFrom)
        // The bound row is read back both by the progress block at the end of onBind and by
        // updateIconOnDownloadComplete, which compares its guid to decide whether the finished
        // download still belongs to this holder.
        binding.podcastEpisode = podcastEpisode
        binding.userId = PodcastUtil.encryptedUserId

        // Click Listeners
        val context = binding.root.context

        // Listeners are reassigned on every bind, so each closure captures the current episode,
        // position and calledFrom, and a recycled holder does not act on the episode it showed
        // before.
        itemView.setOnClickListener {
            launchEpisodeDetails(
                context = context,
                podcastEpisode = podcastEpisode,
                calledFrom = calledFrom,
            )
        }

        binding.contentPlay.setOnClickListener {
            PodcastUtil().launchPodcastPlayerActivity(
                context = context,
                podcastEpisode = podcastEpisode,
                calledFrom = calledFrom,
            )
        }

        binding.saveBookmark.setOnClickListener {
            PodcastUtil().saveEpisode(
                context = binding.root.context,
                podcastItem = podcastEpisode,
                position = position,
                mediaSave = binding.saveBookmark,
            )
        }

        // Taps here act only while a download is in progress and are otherwise ignored. If no
        // download id is found, the cancel call is skipped but the row is still reset as not
        // downloaded.
        binding.downloadProgressLayout.setOnClickListener { view ->
            if (PodcastUtil().isPodcastDownloadInProgress(view.context, podcastEpisode.link)) {
                val podcastUtil = PodcastUtil()
                val downloadId = podcastUtil.getDownloadId(context, podcastEpisode.link)

                downloadId?.let {
                    podcastUtil.cancelDownload(
                        context = context,
                        downloadId = downloadId,
                        episodeId = podcastEpisode.guid,
                    )
                }

                onPodcastDeleted(
                    context = context,
                    podcastEpisode = podcastEpisode,
                )
            }
        }

        // For a not-downloaded episode the progress layout replaces the button at once, before any
        // progress arrives. A downloaded episode instead asks for confirmation before deleting.
        binding.episodeDownload.setOnClickListener { view ->
            if (!podcastEpisode.isDownloaded) {
                showDownloadButton(false)
                PodcastUtil().downloadPodcast(context, podcastEpisode, this)
            } else {
                view.context?.let { context ->
                    DialogUtil.showActionableDialog(
                        context = context,
                        message = context.getString(R.string.rem_from_download),
                        positiveText = context.getString(R.string.rem_positive),
                        negativeText = context.getString(R.string.rem_negative),
                    ) {
                        // Deletion runs only when the title is non-null; with a null title,
                        // confirming the dialog does nothing.
                        podcastEpisode.title?.let {
                            deleteDownloadedPodcast(context, podcastEpisode)
                        }
                    }
                }
            }
        }


        // Sets the initial layout from stored progress. For example, progress 40 on a
        // not-downloaded episode shows the progress layout with the bar at 40. Progress -1, the
        // value written on reset, or an already downloaded episode shows the download button with
        // the bar at 0.
        binding.podcastEpisode?.let {
            val downloadProgress = podcastEpisode.downloadProgress
            if (!it.isDownloaded && downloadProgress > -1) {
                binding.downloadProgressBar.progress = downloadProgress
                showDownloadButton(false)
            } else {
                binding.downloadProgressBar.progress = 0
                showDownloadButton(true)
            }
        }
    }

    /**
     * Launch Podcast Episode Details
     */
    private fun launchEpisodeDetails(
        context: Context,
        podcastEpisode: PodcastEpisodeRow,
        calledFrom: String?,
    ) {
        // The analytics action is recorded only when calledFrom is non-null, which is then used as
        // the module.
        calledFrom?.let {
            PodcastOmnitureHelper().markDeferredOmnitureAction(
                module = calledFrom,
                link = "tap",
            )
        }

        PodcastEpisodeDetailsActivity.start(context, podcastEpisode)
    }

    /**
     * Show / Hide Download button
     *
     * @param show
     */
    private fun showDownloadButton(show: Boolean) {
        (binding.saveBookmark.layoutParams
            as RelativeLayout.LayoutParams).apply {
            // Both branches set the same START_OF rule, so each call replaces the previous anchor
            // and the bookmark sits at the start of whichever view is visible.
            if (show) {
                binding.episodeDownload.visibility = View.VISIBLE
                binding.downloadProgressLayout.visibility = View.GONE
                addRule(RelativeLayout.START_OF, binding.episodeDownload.id)
            } else {
                binding.episodeDownload.visibility = View.GONE
                binding.downloadProgressLayout.visibility = View.VISIBLE
                addRule(RelativeLayout.START_OF, binding.downloadProgressLayout.id)
            }
        }
    }

    /**
     * Delete Downloaded Podcast from the Device.
     */
    private fun deleteDownloadedPodcast(context: Context, podcastEpisode: PodcastEpisodeRow) {
        // Every outcome shows a toast naming the episode. Only PODCAST_DELETED also resets the
        // row's stored state and icons.
        when (PodcastUtil().deleteDownloadedPodcast(context, podcastEpisode)) {
            DeleteDownloadedPodcastState.PODCAST_DELETED -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.podcast_deleted_success, podcastEpisode.title),
                    Toast.LENGTH_SHORT,
                ).show()

                onPodcastDeleted(context, podcastEpisode)
            }
            DeleteDownloadedPodcastState.PODCAST_NOT_DELETED -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.podcast_deleted_failure, podcastEpisode.title),
                    Toast.LENGTH_SHORT,
                ).show()
            }

            DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.podcast_not_downloaded, podcastEpisode.title),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * This is the shared reset for cancel and delete. It clears the in-memory flag and stores
     * status false with progress -1, so a later onBind sees no download and shows the download
     * button.
     */
    private fun onPodcastDeleted(context: Context, podcastEpisode: PodcastEpisodeRow) {
        podcastEpisode.isDownloaded = false
        val podcastUtil = PodcastUtil()
        podcastUtil.updateDownloadStatus(context, podcastEpisode, false)
        podcastUtil.updateEpisodeDownloadProgress(context, podcastEpisode.guid, -1)
        showDownloadButton(true)
        setDownloadedIcon(binding.episodeDownload, false)
    }

    override fun updateIconOnDownloadComplete(context: Context, podcastItem: PodcastEpisodeRow) {
        // Called from the download's IO coroutine, so the views change on the main thread. The
        // holder may have been recycled to another episode before the download finished.
        itemView.post {
            if (binding.podcastEpisode?.guid != podcastItem.guid) return@post
            showDownloadButton(true)
            setDownloadedIcon(binding.episodeDownload, true)
        }
    }
}
