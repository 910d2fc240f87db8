/*
 * Backs a RecyclerView over a mixed list of saved items with two view types. A PodcastEpisodeRow
 * gets a data-bound SavedPodcastArticleViewHolder, and every other item gets a plain row with
 * title and date. Podcast rows hand their binding, with their click and delete listeners, to their
 * holder. Plain rows take their title by item type, show the delete button only while the view
 * model's edit mode is on, and report clicks and deletes through the two listener interfaces with
 * the holder's current position.
 */
package com.raltelor.android.activity.saved.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.activity.saved.viewholder.SavedPodcastArticleViewHolder
import com.raltelor.android.activity.saved.viewmodel.SavedFeedViewModel
import com.raltelor.android.cache.Cache
import com.raltelor.android.cache.DrugCache
import com.raltelor.android.databinding.AdapterSavedPodcastItemBinding
import com.welrafen.podcasts.database.PodcastEpisodeRow

/**
 * The rows of one saved items page: a podcast episode row ([SavedPodcastArticleViewHolder]) or an
 * article/video, drug or calculator row (title, date, and the remove button in edit mode). Written from its callers.
 */
class SavedItemsAdapter(
    private val context: Context,
    private val items: List<Any>,
    private val saveViewModel: SavedFeedViewModel,
    private val listener: OnSavedItemClicked,
    private val deleteListener: OnSavedItemDelete
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSavedItemClicked {
        fun onSavedItemClicked(position: Int)
    }

    interface OnSavedItemDelete {
        fun onSavedItemDelete(view: View, position: Int)
    }

    class SavedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.saved_title)
        val date: TextView = view.findViewById(R.id.saved_date)
        val delete: ImageView = view.findViewById(R.id.delete_saved_item)
    }

    /**
     * The view type comes from the item's class, and onBindViewHolder branches on the holder's
     * class, so the two must agree.
     */
    override fun getItemViewType(position: Int) = if (items[position] is PodcastEpisodeRow) PODCAST else ARTICLE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == PODCAST) {
            SavedPodcastArticleViewHolder(AdapterSavedPodcastItemBinding.inflate(inflater, parent, false))
        } else {
            SavedItemViewHolder(inflater.inflate(R.layout.adapter_saved_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is SavedPodcastArticleViewHolder) {
            holder.bindData(context, item as PodcastEpisodeRow, saveViewModel, listener, deleteListener)
        } else if (holder is SavedItemViewHolder) {
            holder.title.text = when (item) {
                is Cache -> item.title
                is DrugCache -> item.drugName
                else -> (item as CalcArticle).title
            }
            // Only a Cache has a time; for other items the date text is set to null and shows
            // empty.
            holder.date.text = (item as? Cache)?.time
            // Edit mode is read at bind time, so the rows must be bound again for a change of
            // editModeActive to show.
            holder.delete.visibility = if (saveViewModel.editModeActive) View.VISIBLE else View.GONE
            // The position is read when the click happens, not at bind time, so it stays right
            // after earlier rows are removed.
            holder.delete.setOnClickListener { deleteListener.onSavedItemDelete(it, holder.bindingAdapterPosition) }
            holder.itemView.setOnClickListener { listener.onSavedItemClicked(holder.bindingAdapterPosition) }
        }
    }

    override fun getItemCount() = items.size

    private companion object {
        const val ARTICLE = 0
        const val PODCAST = 1
    }
}
