/*
 * Lists content preference topics, bolding the row whose id equals currentSpecialityId, and turns
 * row taps into selections. Each bound row gets an inner listener that sends an analytics action
 * for a newly chosen topic, forwards the choice to the outer listener, then redraws the tapped row
 * and the previously selected one. Bold state is read from currentSpecialityId at bind time, so
 * changes made by the outer listener show only when rows rebind.
 */
package com.raltelor.android.activity.speciality.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.speciality.ContentPreferencesInterface
import com.raltelor.android.databinding.ContentPreferencesItemBinding
import com.raltelor.android.db.model.FeedMasters

class ContentPreferencesAdapter(
    var currentSpecialityId: Int? = null,
    private val podcastFilterByTopicInterface: ContentPreferencesInterface? = null
) : ListAdapter<FeedMasters, RecyclerView.ViewHolder>(SHOW_COMPARATOR) {

    companion object {
        private val SHOW_COMPARATOR = object : DiffUtil.ItemCallback<FeedMasters>() {
            // Rows match by speciality id alone, so a renamed topic keeps its row.
            override fun areItemsTheSame(oldItem: FeedMasters, newItem: FeedMasters): Boolean =
                oldItem.specilatyId == newItem.specilatyId

            // Only the name is compared beyond the id, so changes to other FeedMasters fields
            // don't redraw a row.
            override fun areContentsTheSame(oldItem: FeedMasters, newItem: FeedMasters): Boolean =
                oldItem.specilatyId == newItem.specilatyId && oldItem.specilatyName == newItem.specilatyName
        }
    }

    class PodcastFilterByTopicViewHolder(private val binding: ContentPreferencesItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(
            contentPreference: FeedMasters,
            contentPreferencesInterface: ContentPreferencesInterface?,
            currentSpecialityId: Int?
        ) {
            binding.let {
                it.contentPreference = contentPreference
                val context = it.root.context
                // Selection is shown in two ways, through the binding's isSelected flag and a bold
                // or regular font.
                if (contentPreference.specilatyId == currentSpecialityId) {
                    it.isSelected = true
                    it.tvContentPreferenceName.typeface =
                        ResourcesCompat.getFont(context, R.font.roboto_bold)
                } else {
                    it.isSelected = false
                    it.tvContentPreferenceName.typeface =
                        ResourcesCompat.getFont(context, R.font.roboto_regular)
                }
                // Replaced on every bind, so a recycled holder reports the preference it now
                // shows.
                it.root.setOnClickListener {
                    contentPreferencesInterface?.onContentPreferenceSelected(contentPreference)
                }
            }
        }
    }
    /**
     * Stays 0 until the selected row is bound.
     */
    var currentSpecialityPos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PodcastFilterByTopicViewHolder(
            ContentPreferencesItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val specialityId = getItem(position).specilatyId
        // Remembers where the selected row sits. This updates only
        // when that row gets bound.
        if (currentSpecialityId != null && specialityId == currentSpecialityId) {
            currentSpecialityPos = position
        }
        (holder as PodcastFilterByTopicViewHolder).onBind(
            getItem(position), object : ContentPreferencesInterface {
                override fun onContentPreferenceSelected(contentPreference: FeedMasters) {
                    // Retapping the current topic skips analytics but still reaches the outer
                    // listener.
                    if(currentSpecialityId == null || currentSpecialityId!=contentPreference.specilatyId){
                        omnitureActionCall(contentPreference)
                    }
                    // Found before the outer listener runs, so it names the old selection: with
                    // current id 5 at index 2, a tap on id 7 at index 4 redraws rows 4 and 2.
                    val selectedPos = currentList.indexOfFirst { it.specilatyId == currentSpecialityId }
                    podcastFilterByTopicInterface?.onContentPreferenceSelected(contentPreference)
                    notifyItemChanged(holder.absoluteAdapterPosition)
                    // -1 means no row holds the current id, so only the tapped row redraws.
                    if (selectedPos != -1) notifyItemChanged(selectedPos)
                }
            },
            currentSpecialityId
        )
    }

    /**
     * Sends the topic id as a string plus its analytics name, in insertion order.
     */
    fun omnitureActionCall(contPref: FeedMasters){
        val contextData: MutableMap<String, Any> = LinkedHashMap()
        contextData["wapp.topicid"] = contPref.specilatyId.toString()
        contextData["wapp.topic"] = contPref.specialityNameForAnalytics
        RaltelorOmnitureHelper().sendActionCall("content", "edit", "other", contextData)
    }
}
