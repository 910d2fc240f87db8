/*
 * Shows a fixed list of DecisionPoint rows in a RecyclerView. Each holder gets the shared
 * HubListener once, when it is created, and each bind fills the row and points its categories
 * button at onCategories with that row's item.
 */
package com.welrafen.decisionpoint.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.decisionpoint.databinding.RowDecisionPointBinding
import com.welrafen.decisionpoint.domain.decisionpoints.DecisionPoint
import com.welrafen.decisionpoint.domain.interfaces.HubListener
import com.welrafen.decisionpoint.ui.adapters.holders.DecisionPointViewHolder

/** The hub's rows: one decision point each; [onCategories] opens a row's category selection. */
class HubAdapter(
    private val items: List<DecisionPoint>,
    private val listener: HubListener,
    private val onCategories: (DecisionPoint) -> Unit
) : RecyclerView.Adapter<DecisionPointViewHolder>() {

    /**
     * The listener goes in at creation because it is the same for every row, unlike the item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DecisionPointViewHolder =
        DecisionPointViewHolder(
            RowDecisionPointBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener
        )

    override fun onBindViewHolder(holder: DecisionPointViewHolder, position: Int) {
        val item = items[position]
        holder.bindData(item)
        // Set on every bind because a recycled holder would otherwise keep the click of the item
        // it showed before.
        holder.binding.buttonCategories.setOnClickListener { onCategories(item) }
    }

    /**
     * The list is fixed at construction, so the count never changes while the adapter lives.
     */
    override fun getItemCount(): Int = items.size
}
