/*
 * Wraps the root view of a RowHeaderBinding as a RecyclerView row; it binds no data.
 */
package com.welrafen.decisionpoint.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.decisionpoint.databinding.RowHeaderBinding

class HeaderViewHolder(binding: RowHeaderBinding) : RecyclerView.ViewHolder(binding.root)
