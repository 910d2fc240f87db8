/*
 * RecyclerView holder for the added-topics header that shows a title by setting the layout
 * binding's title variable.
 */
package com.raltelor.android.topic

import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutAddedTopicHeaderBinding

class AddedHeaderViewHolder(val binding: LayoutAddedTopicHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(title: String) {
            binding.title = title
        }
    }
