@file:JvmName("ShowPojoConverterKt")

package com.welrafen.podcasts.converter

import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.modelpojo.Show

// convert to PodcastShowRow
fun Show.convert2Row(index: Int) = PodcastShowRow(
        id = id,
        title = title,
        url = url,
        description = description,
        author = author,
        image = media?.imageUrl,
        index = index
    )

    // convert to PodcastShowModel
    fun Show.convert2Model(index: Int, subscribedShows: List<String>?) = PodcastShowModel(
        id = id,
        title = title,
        url = url,
        description = description,
        author = author,
        image = media?.imageUrl,
        index = index,
        isUserSubscribed = subscribedShows?.contains(id) ?: false
    )
