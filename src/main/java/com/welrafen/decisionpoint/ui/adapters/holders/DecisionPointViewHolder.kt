/*
 * A RecyclerView row holder that gives each DecisionPoint and the shared HubListener to the row
 * binding, so the layout's expressions read both.
 */
package com.welrafen.decisionpoint.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.decisionpoint.databinding.RowDecisionPointBinding
import com.welrafen.decisionpoint.domain.decisionpoints.DecisionPoint
import com.welrafen.decisionpoint.domain.interfaces.HubListener

class DecisionPointViewHolder(
    var binding: RowDecisionPointBinding,
    var listener: HubListener
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Both variables are set again on every bind, so a recycled row takes the new item.
     */
    fun bindData(item: DecisionPoint) {
        binding.item = item
        binding.listener = listener
    }
}
