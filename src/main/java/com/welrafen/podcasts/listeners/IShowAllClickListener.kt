/*
 * Single callback that opens the full list of shows.
 */
package com.welrafen.podcasts.listeners

interface IShowAllClickListener {
    fun openAllShows()
}
