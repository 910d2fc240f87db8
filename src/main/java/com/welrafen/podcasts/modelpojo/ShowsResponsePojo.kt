/*
 * Wraps one response of shows with its paging data.
 */
package com.welrafen.podcasts.modelpojo

import com.google.gson.annotations.SerializedName

data class ShowsResponsePojo(
        @SerializedName("result")
        val shows: List<Show>? = null,
        val pagination: Pagination? = null
)
