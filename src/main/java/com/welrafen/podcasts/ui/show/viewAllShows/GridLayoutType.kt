/*
 * Two orientations a podcast show grid can be laid out in.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

enum class GridLayoutType {
    HORIZONTAL, VERTICAL
}
