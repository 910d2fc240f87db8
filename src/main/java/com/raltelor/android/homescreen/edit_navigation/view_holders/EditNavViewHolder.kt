/*
 * Fills one edit-navigation row: the title shows the item's text, and the edit button is visible
 * only in edit mode.
 */
package com.raltelor.android.homescreen.edit_navigation.view_holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem

class EditNavViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(navItem: NavItem, editMode: Boolean) {
        val rowText = itemView.findViewById<TextView>(R.id.rowTitle)
        rowText.text = navItem.text
        if(editMode)
            itemView.findViewById<ImageView>(R.id.editButton).visibility = View.VISIBLE
        else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            itemView.findViewById<ImageView>(R.id.editButton).visibility = View.INVISIBLE
        }
    }
}
