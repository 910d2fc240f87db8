/*
 * Turns one page of a shows response into database rows or UI models, giving each show an ordering
 * index across pages.
 */
package com.welrafen.podcasts.converter

import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.modelpojo.ShowsResponsePojo

object ShowPojoConverter {

    // convert to PodcastShowRow
    fun convertPojoToRows(showsResponsePojo: ShowsResponsePojo): List<PodcastShowRow> {
        val currentPage = showsResponsePojo.pagination?.page ?: 0
        // Row index is the position plus page times 20, so the third show on page 2 gets 2 + 40 =
        // 42. Null shows yield an empty list.
        return showsResponsePojo.shows?.mapIndexed { index, show ->
            show.convert2Row(index + (currentPage * 20))
        } ?: emptyList()
    }

    // convert to PodcastShowModel
    fun convertPojoToModel(showsResponsePojo: ShowsResponsePojo, subscribedShows: List<String>?): List<PodcastShowModel> {
        val currentPage = showsResponsePojo.pagination?.page ?: 0
        // Models use a multiplier of 10 instead, so the same show gets 2 + 20 = 22. A null
        // subscribed list marks none as subscribed.
        return showsResponsePojo.shows?.mapIndexed { index, show ->
            show.convert2Model(index + (currentPage * 10), subscribedShows)
        } ?: emptyList()
    }

}
