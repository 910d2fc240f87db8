/*
 * Binds one topic that is not yet added; tapping its icon calls onTopicAdded with the position
 * given to bind and the bound FeedMasters, leaving any list change to the listener.
 */
package com.raltelor.android.topic

import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutToBeAddedTopicBinding
import com.raltelor.android.db.model.FeedMasters

class ToBeAddedTopicViewHolder (val binding: LayoutToBeAddedTopicBinding, val listener: ItemClickListener) : RecyclerView.ViewHolder(binding.root) {
    fun bind(feedMasters: FeedMasters, position: Int) {
        binding.feed = feedMasters
        binding.ivIcon.setOnClickListener {
            listener.onTopicAdded(position, feedMasters)
        }
    }
}
