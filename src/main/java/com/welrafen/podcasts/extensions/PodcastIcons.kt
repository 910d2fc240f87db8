/*
 * Collects the app's drawable resource ids as plain Ints, in the form PodcastAppIcon's resourceId
 * parameter takes.
 */
package com.welrafen.podcasts.extensions

import com.welrafen.podcasts.R

object PodcastIcons {
    val Subscribed = R.drawable.subscribed_check
    val Unsubscribed = R.drawable.unsubscribed_plus
    val Share = R.drawable.ic_outline_share_24
    val RightArrow = R.drawable.ic_right_arrow
    val MenuGrid = R.drawable.ic_menu_grid
    val MenuList = R.drawable.ic_menu_list
}
