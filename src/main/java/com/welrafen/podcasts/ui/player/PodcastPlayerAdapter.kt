/*
 * Drives a RecyclerView for the podcast player screen from one ordered list of typed rows: the
 * player row first, the all-episodes button last, and optionally an up-next header, up-next
 * episode rows and one inline ad between them. updatePodcast and updateNextEpisode fill
 * nextEpisodeRows, and showNextEpisode rebuilds the up-next section from that list, placing new
 * rows just above the all-episodes button. Each row's type picks its view holder in
 * onCreateViewHolder and its binding in onBindViewHolder. Ad rows are created and bound through
 * the ad list support, which receives the RecyclerView when the adapter is attached.
 */
package com.welrafen.podcasts.ui.player

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.podcasts.R
import com.welrafen.podcasts.ads.AdListAdapterDelegate
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.PodcastDetailsAllEpisodesItemBinding
import com.welrafen.podcasts.databinding.PodcastEpisodeItemBinding
import com.welrafen.podcasts.databinding.PodcastHeaderItemBinding
import com.welrafen.podcasts.databinding.PodcastPlayItemBinding
import com.welrafen.podcasts.modelkt.PodcastPlayModel
import com.welrafen.podcasts.ui.commonViewHolders.PodcastHeaderViewHolder
import com.welrafen.podcasts.ui.episode.PodcastEpisodeItemViewHolder
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastDetailsAllEpisodesViewHolder

// Item view types: 0 = player, 2 = next episode, 4 = inline ad, 9 = all episodes button, 11 = next episodes header
class PodcastPlayerAdapter(var viewModel: PodcastPlayViewModel?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListAdapterSupport<PodcastPlayModel>, AdListAdapterProperties by AdListAdapterDelegate() {

    override var context: Context? = null
    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()

    /**
     * The list starts as player then all-episodes button, and the type 9 row is never removed, so
     * getNextEpisodeHeaderPosition finds it and every insertion lands above it.
     */
    private val items: MutableList<PodcastPlayModel> = mutableListOf(
            PodcastPlayModel(0, null),
            PodcastPlayModel(9, null))
    /**
     * Holds the up-next episodes last passed in; showNextEpisode turns them into type 2 rows, and
     * an empty list means no up-next section.
     */
    private val nextEpisodeRows: ArrayList<PodcastEpisodeRow> = ArrayList(3)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                PodcastPlayerViewHolder(PodcastPlayItemBinding.inflate(inflater, parent, false), viewModel)
            }
            11 -> {
                PodcastHeaderViewHolder(PodcastHeaderItemBinding.inflate(inflater, parent, false))
            }
            2 -> {
                PodcastEpisodeItemViewHolder(PodcastEpisodeItemBinding.inflate(inflater, parent, false))
            }
            9 -> {
                PodcastDetailsAllEpisodesViewHolder(PodcastDetailsAllEpisodesItemBinding.inflate(inflater, parent, false))
            }
            4 -> getAdViewHolder(parent = parent)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val playerHolder = holder as? PodcastPlayerViewHolder
                playerHolder?.onBind()
            }
            11 -> {
                // The header gets a null title when there are no up-next rows.
                val headerTitle = if (nextEpisodeRows.isEmpty()) null else holder.itemView.context.getString(R.string.up_next)
                (holder as? PodcastHeaderViewHolder)?.onBind(headerTitle)
            }
            2 -> {
                // Only type 2 rows carry an episode in obj; a row without one is left unbound.
                val nextEpisode = items[position].obj as? PodcastEpisodeRow
                if (nextEpisode != null) {
                    (holder as? PodcastEpisodeItemViewHolder)?.onBind(nextEpisode, position = position, calledFrom = "episode")
                }
            }
            9 -> {
                (holder as? PodcastDetailsAllEpisodesViewHolder)?.onBind(podcastEpisode = null, podcastShowId = viewModel?.podcastItem?.showId)
            }
            4 -> {
                handleBindingIfAdViewHolder(holder, position)
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Switching episodes drops the old up-next rows, so showNextEpisode only removes the header
     * and episode rows until updateNextEpisode supplies new ones.
     */
    fun updatePodcast(episode: PodcastEpisodeRow) {
        viewModel?.podcastItem = episode
        nextEpisodeRows.clear()
        showNextEpisode()
    }

    fun updateNextEpisode(episodeRows: List<PodcastEpisodeRow>) {
        nextEpisodeRows.clear()
        nextEpisodeRows.addAll(episodeRows)
        showNextEpisode()
    }

    private fun showNextEpisode() {

        // Comparing against this size tells whether anything was removed.
        val size = items.size
        // Remove current and next episodes. & header of next episodes
        items.filter { it.type == 2 }.also { items.removeAll(it) }
        items.find { it.type == 11 }?.also { items.remove(it) }
        // Rows removed here must reach the list before its next layout, even when no up-next rows follow.
        if (items.size != size) notifyDataSetChanged()

        if (!nextEpisodeRows.isNullOrEmpty()) {
            // The index is that of the type 9 row, so this check holds whenever rows are present
            // and a header goes in just above the button.
            if (items[getNextEpisodeHeaderPosition()].type != 11) {
                items.add(getNextEpisodeHeaderPosition(), PodcastPlayModel(11, null))
                notifyDataSetChanged()
            }
            // Each episode goes in at the button's current index, right after the previous one,
            // keeping the given order: from [player, button] with rows A and B the list becomes
            // [player, header, button], then [player, header, A, button], then [player, header, A,
            // B, button].
            if (items[getNextEpisodeHeaderPosition() - 1].type == 11) {
                for (next in nextEpisodeRows) {
                    items.add(getNextEpisodeHeaderPosition(), PodcastPlayModel(2, next))
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Hands the RecyclerView to the ad list support once the adapter is attached.
        setupAdListSupport(recyclerView)
    }

    override fun getADParams(position: Int): IAdParams {
        // The same ad params are built for every position, from the view model's current episode.
        return PodcastAdParamsBuilder.podcastShowOrEpisodeDetailsScreenInlineAd(viewModel?.podcastItem, true)
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent)
    }

    fun showInlineAd() {
        // At most one inline ad row is kept.
        if (items.any { it.type == 4 }) return
        // The ad goes just above the button, after any up-next rows; a later showNextEpisode
        // re-adds those rows above the button, so [player, header, A, ad, button] becomes [player,
        // ad, header, A, button].
        val position = getNextEpisodeHeaderPosition()
        items.add(position, PodcastPlayModel(4, null))
        notifyItemInserted(position)
    }

    private fun getNextEpisodeHeaderPosition(): Int {
        // Returns the index of the all-episodes button, where both the up-next header and the ad
        // are inserted.
        return items.indexOfFirst { it.type == 9 }
    }
}
