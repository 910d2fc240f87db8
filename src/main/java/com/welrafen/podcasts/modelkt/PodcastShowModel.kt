/*
 * Holds one podcast show as a mutable Java-Serializable value; only id is required non-null, and
 * pubDateUtc defaults to 0.
 */
package com.welrafen.podcasts.modelkt

import java.io.Serializable

data class PodcastShowModel(
    var id: String,
    var title: String?,
    var url: String?,
    var description: String?,
    var author: String?,
    var image: String?,
    var pubDateUtc: Long = 0,
    var index: Int? = 0,
    var isUserSubscribed: Boolean = false
) : Serializable
