/*
 * Shows a fixed list of FeedMasters as horizontal topic tabs, highlighting the tab that matches
 * selectedTopic. The last row is always bound as the edit button, not as a topic. Each holder gets
 * the listener at creation, so reassigning listener only reaches holders created later.
 */
package com.raltelor.android.topic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.db.model.FeedMasters

/**
 * Adapter class to show the horizontal topic tabs
 */
class HorizontalTopicAdapter(private val listItem: List<FeedMasters>,
                             var listener: TopicClickListener?) : RecyclerView.Adapter<HorizontalTopicViewHolder>() {

    var selectedTopic: FeedMasters? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalTopicViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.topic_horizontal_row_item, parent, false)
        return HorizontalTopicViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: HorizontalTopicViewHolder, position: Int) {
        val data = listItem[position]
        // Selection matches on specilatyId, not object identity, and nothing is highlighted while
        // selectedTopic is null. Example: with 5 items, position 4 becomes the edit tab.
        holder.onBind(position, data, selectedTopic != null && data.specilatyId == selectedTopic?.specilatyId, position == itemCount - 1)
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    fun selectTopic(selection: FeedMasters) {
        selectedTopic = selection
        // Rebinds every row because the previously highlighted row is not tracked.
        notifyDataSetChanged()
    }
}
