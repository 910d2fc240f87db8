/*
 * Holds one page of the episodes response: Gson maps the JSON "result" array into
 * episodePojoItems, next to pagination.
 */
package com.welrafen.podcasts.modelpojo

import com.google.gson.annotations.SerializedName

data class EpisodesResponsePojo(@SerializedName("result")
                                val episodePojoItems: List<EpisodePojoItem?>? = null,
                                val pagination: Pagination? = null)
