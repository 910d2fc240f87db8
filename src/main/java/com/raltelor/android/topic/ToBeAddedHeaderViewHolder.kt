/*
 * Shows a section header's title through the binding; hideSeparator(true) sets the line to GONE,
 * so it takes no space.
 */
package com.raltelor.android.topic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutToBeAddedTopicHeaderBinding

class ToBeAddedHeaderViewHolder(val binding: LayoutToBeAddedTopicHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(title: String) {
        binding.title = title
    }

    fun hideSeparator(hide: Boolean) {
        binding.line.visibility = if (hide) View.GONE else View.VISIBLE
    }
}
