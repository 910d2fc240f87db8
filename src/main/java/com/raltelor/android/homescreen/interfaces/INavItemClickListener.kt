package com.raltelor.android.homescreen.interfaces

import com.raltelor.android.homescreen.home_nav_tray.models.NavItem

/** Told when a tray entry is tapped. */
interface INavItemClickListener {
    fun onNavItemClicked(item: NavItem, position: Int)
}
