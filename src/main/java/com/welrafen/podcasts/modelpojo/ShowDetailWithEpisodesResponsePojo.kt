/*
 * Pairs a show with its episode list; either may be null when absent.
 */
package com.welrafen.podcasts.modelpojo

data class ShowDetailWithEpisodesResponsePojo (
        val show: Show?=null,
        val episodes: List<EpisodePojoItem>?=null

)
