package com.raltelor.android.topic

import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutSectionSpacingBinding

/** The gap between two sections of the topic list; it binds nothing. */
class SectionSpacingViewHolder(val binding: LayoutSectionSpacingBinding) : RecyclerView.ViewHolder(binding.root)
