/*
 * Displays one specialty row by handing the FeedMasters to the layout binding; it sets no
 * listeners.
 */
package com.raltelor.android.topic

import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutSpecialtyItemBinding
import com.raltelor.android.db.model.FeedMasters

class SpecialtyItemViewHolder(val binding: LayoutSpecialtyItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(feedMasters: FeedMasters) {
        binding.feed = feedMasters
    }
}
