package com.raltelor.android.homescreen.home_nav_tray.models

/**
 * One entry of the home's tray: its id (NavConstants), the folder it opens ([nid], procedures
 * only), its place in the tray, its type and title, and whether it shows the "new" red dot.
 */
data class NavItem(
    val id: Int,
    val nid: Int = -1,
    val position: Int = -1,
    val type: String = "",
    val text: String = "",
    var shouldDisplayRedDot: Boolean = false
)
