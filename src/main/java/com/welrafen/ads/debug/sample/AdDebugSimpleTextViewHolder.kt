/*
 * Holds one inflated text row for a RecyclerView; create inflates the row layout against its
 * parent, and update writes the label text.
 */
package com.welrafen.ads.debug.sample

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.databinding.AdDebugTextItemLayoutBinding

class AdDebugSimpleTextViewHolder(private val binding: AdDebugTextItemLayoutBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun update(text: String) {
        binding.adDebugTextItemLabel.text = text
    }
    companion object {
        fun create(parent: ViewGroup): AdDebugSimpleTextViewHolder {
            // The parent is passed so the row's layout params resolve, and attachToRoot is false
            // because RecyclerView adds the item view itself.
            val view = AdDebugTextItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AdDebugSimpleTextViewHolder(view)
        }
    }
}
