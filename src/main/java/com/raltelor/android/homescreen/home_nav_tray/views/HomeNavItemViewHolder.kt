package com.raltelor.android.homescreen.home_nav_tray.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem

/** A tray entry of the list form of the tray (home_nav_icon): its title. */
class HomeNavItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: NavItem) {
        itemView.findViewById<TextView>(R.id.rowTitle).text = item.text
    }
}
