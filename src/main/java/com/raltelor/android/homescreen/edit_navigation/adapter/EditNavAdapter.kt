/*
 * Shows NavItem rows in a RecyclerView, each inflated from edit_nav_item_layout and filled by
 * EditNavViewHolder with the item's text and the adapter's edit-mode state. Row taps reach
 * clickListener only while editMode is false.
 */
package com.raltelor.android.homescreen.edit_navigation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.homescreen.edit_navigation.view_holders.EditNavViewHolder
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.interfaces.INavItemClickListener

class EditNavAdapter(
    var items: List<NavItem> = ArrayList(),
    var editMode: Boolean = false,
    val clickListener: INavItemClickListener?
) : RecyclerView.Adapter<EditNavViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditNavViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_nav_item_layout,parent,false)
        return EditNavViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * editMode is read when the row is tapped, but the edit button's visibility changes only when
     * the row is bound again.
     */
    override fun onBindViewHolder(holder: EditNavViewHolder, position: Int) {
        val navItem = items[position]
        holder.bind(navItem, editMode)
        holder.itemView.setOnClickListener {
            if(!editMode)
                clickListener?.onNavItemClicked(navItem,position)
        }
    }
}
