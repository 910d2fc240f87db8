/*
 * Binds a section header row with an optional "view all" link. The link reports the header string
 * back to its caller when tapped.
 */
package com.welrafen.podcasts.ui.commonViewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.databinding.PodcastHeaderViewAllItemBinding

class PodcastHeaderViewAllViewHolder(private val binding: PodcastHeaderViewAllItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(header: String?, onViewAllClicked: ((String?) -> Unit)?) {
        // A null header skips both the visibility and text updates, so a recycled holder keeps its
        // previous label state.
        header?.let {
            binding.headerLabel.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
            binding.headerLabel.text = header
        }
        // The link is shown only when a callback is supplied.
        binding.viewAllLink.visibility = if (onViewAllClicked != null) View.VISIBLE else View.GONE
        binding.viewAllLink.setOnClickListener {
            onViewAllClicked?.let { callback -> callback(header) }
        }
    }
}
