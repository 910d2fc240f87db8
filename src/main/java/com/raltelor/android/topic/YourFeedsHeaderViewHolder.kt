/*
 * Holds a header row's data binding for a RecyclerView and pushes a title string into it on bind.
 */
package com.raltelor.android.topic

import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutYourFeedsHeaderBinding

class YourFeedsHeaderViewHolder(val binding: LayoutYourFeedsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String) {
        binding.title = title
    }
}
