/*
 * Holds one RecyclerView row built from a dropdown filter item binding, kept in a mutable property
 * for callers.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.beltenex.raltelor.live.explorelivevents.databinding.DropdownFilterItemBinding

class DropdownFilterViewHolder(
    var binding: DropdownFilterItemBinding
) : RecyclerView.ViewHolder(binding.root)
