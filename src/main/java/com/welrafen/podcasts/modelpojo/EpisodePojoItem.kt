/*
 * Holds one podcast episode as a Parcelable record that Android can pass between components. Every
 * field except id is nullable and defaults to null, so an episode can be built from partial data.
 */
package com.welrafen.podcasts.modelpojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so every property type must
 * be one it can write, as Media is. rssIndex defaults to -1 rather than null. contributors and
 * audioId are var, so they can change after construction.
 */
@Parcelize
data class EpisodePojoItem(val  id : String,
                           val streamUrl : String? = null,
                           val isBookmarked : Boolean? = null,
                           val publishedAt : String? = null,
                           val author : String? = null,
                           val description : String? = null,
                           val media : Media? = null,
                           val title : String? = null,
                           val duration : Int? = null,
                           val raltelorArticleId : String? = null,
                           val showId : String? = null,
                           val showName : String? = null,
                           val rssIndex : Int? = -1,
                            val transcript: String? = null,
                            val subTitle: String? = null,
                            var contributors: List<ContributorsItem?>? = null,
                           val contentMetaData: ContentMetaData? = null,
                            var audioId:String ? =null ) : Parcelable
