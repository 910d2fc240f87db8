/*
 * Binds one saved podcast episode into a list row and drives its download controls. bindData sets
 * the image, the delete control and the click handlers. It then picks between the download icon
 * and a progress bar from the episode's downloadProgress, where -1 means no download is running.
 * Starting a download registers this holder as the callback, so updateIconOnDownloadComplete later
 * marks the icon once the matching episode finishes. Cancelling or deleting a download goes
 * through onPodcastDeleted, which clears the stored status and progress and restores the download
 * button.
 */
package com.raltelor.android.activity.saved.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltelor.android.R
import com.raltelor.android.activity.saved.adapters.SavedItemsAdapter
import com.raltelor.android.activity.saved.viewmodel.SavedFeedViewModel
import com.raltelor.android.databinding.AdapterSavedPodcastItemBinding
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.util.DeleteDownloadedPodcastState
import com.welrafen.podcasts.util.DialogUtil
import com.welrafen.podcasts.util.PodcastUtil

class SavedPodcastArticleViewHolder(private val binding: AdapterSavedPodcastItemBinding) :
        RecyclerView.ViewHolder(binding.root), DownloadPodcastItemCallback {
    fun bindData(context: Context, podcastEpisode: PodcastEpisodeRow, saveViewModel: SavedFeedViewModel?, listener: SavedItemsAdapter.OnSavedItemClicked, deleteListener: SavedItemsAdapter.OnSavedItemDelete) {
        binding.podcastEpisode = podcastEpisode
        Glide.with(context).load(podcastEpisode.image).placeholder(R.drawable.podcast_placeholder_img).into(binding.contentImage)
        PodcastUtil().changeDownloadIcon(podcastEpisode.isDownloaded, binding.episodeDownload)
        // Needs a non-null view model; in edit mode the row shows its remove control.
        if (saveViewModel?.editModeActive!!) {
            binding.deletePodcastSaved.setImageResource(R.drawable.ic_remove_circle_outline_24dp)
            binding.deletePodcastSaved.visibility = View.VISIBLE
        } else {
            binding.deletePodcastSaved.visibility = View.GONE
        }
        // The tag holds the position at bind time, e.g. "3|podcast", while both click lambdas read
        // position only when tapped.
        binding.deletePodcastSaved.tag = "$position|podcast"
        binding.deletePodcastSaved.setOnClickListener { deleteListener.onSavedItemDelete(binding.deletePodcastSaved, position) }
        binding.root.setOnClickListener { listener.onSavedItemClicked(position) }
        binding.podcastEpisode?.let { episode ->
            if (!episode.isDownloaded && podcastEpisode.downloadProgress > -1) {
                binding.downloadProgressBar.progress = podcastEpisode.downloadProgress
                showDownloadButton(false)
            } else {
                binding.downloadProgressBar.progress = 0
                showDownloadButton(true)
            }
        }
        // Tapping the progress area cancels a running download when a download id is found. The
        // row is then reset, even if no id was found.
        binding.downloadProgressLayout.setOnClickListener { v: View ->
            if (PodcastUtil().isPodcastDownloadInProgress(v.context, podcastEpisode.link)) {
                val util = PodcastUtil()
                util.getDownloadId(context, podcastEpisode.link)?.let {
                    util.cancelDownload(context, it, podcastEpisode.guid)
                }
                onPodcastDeleted(context, podcastEpisode)
            }
        }
        binding.episodeDownload.setOnClickListener {
            if (!podcastEpisode.isDownloaded) {
                // Passing this holder as the callback routes completion to
                // updateIconOnDownloadComplete.
                PodcastUtil().downloadPodcast(context, podcastEpisode, this)
            } else {
                it.context?.let {c->
                    DialogUtil.showActionableDialog(c, c.getString(R.string.rem_from_download), c.getString(R.string.rem_positive),
                            c.getString(R.string.rem_negative)) {
                        // The delete runs on the positive choice only when the episode has a
                        // title.
                        podcastEpisode.title?.let {_->
                            deleteDownloadedPodcast(c, podcastEpisode)
                        }
                    }
                }
            }
        }
    }

    private fun deleteDownloadedPodcast(context: Context, podcastEpisode: PodcastEpisodeRow) {
        // Every result shows a toast, but only PODCAST_DELETED resets the row's download state.
        when (PodcastUtil().deleteDownloadedPodcast(context, podcastEpisode)) {
            DeleteDownloadedPodcastState.PODCAST_DELETED -> {
                Toast.makeText(context, context.getString(R.string.podcast_deleted_success, podcastEpisode.title), Toast.LENGTH_SHORT).show()
                onPodcastDeleted(context, podcastEpisode)
            }
            DeleteDownloadedPodcastState.PODCAST_NOT_DELETED -> Toast.makeText(context, context.getString(R.string.podcast_deleted_failure, podcastEpisode.title), Toast.LENGTH_SHORT).show()
            DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED -> Toast.makeText(context, context.getString(R.string.podcast_not_downloaded, podcastEpisode.title), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPodcastDeleted(context: Context, podcastEpisode: PodcastEpisodeRow) {
        podcastEpisode.isDownloaded = false
        val util = PodcastUtil()
        util.updateDownloadStatus(context, podcastEpisode, false)
        // Setting progress to -1 makes later binds show the download button instead of the
        // progress bar.
        util.updateEpisodeDownloadProgress(context, podcastEpisode.guid, -1)
        showDownloadButton(true)
        setDownloadedIcon(binding.episodeDownload, false)
    }

    /**
     * Swaps the download icon and the progress layout, and anchors contentPlay to the start of
     * whichever one is visible. The new START_OF rule replaces the previous anchor.
     */
    private fun showDownloadButton(show: Boolean) {
        val layoutParams = binding.contentPlay.layoutParams as RelativeLayout.LayoutParams
        if (show) {
            binding.episodeDownload.visibility = View.VISIBLE
            binding.downloadProgressLayout.visibility = View.GONE
            layoutParams.addRule(RelativeLayout.START_OF, binding.episodeDownload.id)
        } else {
            binding.episodeDownload.visibility = View.GONE
            binding.downloadProgressLayout.visibility = View.VISIBLE
            layoutParams.addRule(RelativeLayout.START_OF, binding.downloadProgressLayout.id)
        }
    }

    override fun updateIconOnDownloadComplete(context: Context, podcastItem: PodcastEpisodeRow) {
        // A recycled holder may now show another episode, so completions for other guids are
        // ignored.
        if (binding.podcastEpisode?.guid != podcastItem.guid) return
        setDownloadedIcon(binding.episodeDownload, true)
    }
}

/**
 * Data binding uses this through the "setDownloaded" attribute, and the holder also calls it
 * directly: a check icon when downloaded, the download circle otherwise.
 */
@BindingAdapter("setDownloaded")
fun setDownloadedIcon(view: ImageView, isDownloaded: Boolean) {
    view.setImageResource(
            if (isDownloaded) R.drawable.ic_baseline_check_circle_24 else R.drawable.circle_download
    )
}
