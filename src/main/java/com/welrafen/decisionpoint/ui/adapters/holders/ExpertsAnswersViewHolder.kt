/*
 * Wraps the root view of a RowExpertsAnswersBinding as a RecyclerView row and binds no data.
 */
package com.welrafen.decisionpoint.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.decisionpoint.databinding.RowExpertsAnswersBinding

class ExpertsAnswersViewHolder(binding: RowExpertsAnswersBinding) :
    RecyclerView.ViewHolder(binding.root)
