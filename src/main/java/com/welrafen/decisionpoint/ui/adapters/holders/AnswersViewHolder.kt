/*
 * Wraps the root view of a RowAnswersBinding as a RecyclerView row; it binds no data.
 */
package com.welrafen.decisionpoint.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.decisionpoint.databinding.RowAnswersBinding

class AnswersViewHolder(binding: RowAnswersBinding) : RecyclerView.ViewHolder(binding.root)
