/*
 * Shows ProfileMenuItem rows in a RecyclerView as two row kinds, chosen by each item's isToggle
 * flag. getItemViewType returns a layout id, onCreateViewHolder turns that id back into the
 * matching holder, and onBindViewHolder fills it; only plain rows pass taps to the listener.
 */
package com.raltelor.android.activity.help.adapters

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.activity.help.ProfileMenuItem
import com.raltelor.android.activity.help.viewholders.HelpToggleViewHolder
import com.raltelor.android.activity.help.viewholders.HelpViewHolder
import com.raltelor.android.contentviewer.interfaces.IDataListItemClickListener

class HelpAdapter(
    val activity: Activity,
    private val listItems: List<ProfileMenuItem>,
    var listener: IDataListItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view type is the layout id from getItemViewType, so any other id gets a plain row.
        return if (viewType == R.layout.help_line_toggle_item) {
            HelpToggleViewHolder.init(parent)
        } else {
            HelpViewHolder.init(parent)
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HelpViewHolder) {
            holder.bind(activity, listItems[position])
            // The lambda keeps this bind's position; when listener is null, taps do nothing.
            holder.rootView.setOnClickListener {
                listener?.onDataListItemClicked(position)
            }
        } else if (holder is HelpToggleViewHolder) {
            holder.onBind(listItems[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (listItems[position].isToggle) R.layout.help_line_toggle_item else R.layout.help_line_item
    }
}
