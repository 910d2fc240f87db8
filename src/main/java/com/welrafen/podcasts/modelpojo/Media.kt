/*
 * Holds an episode's optional image URLs, and is Parcelable so it can travel inside
 * EpisodePojoItem.
 */
package com.welrafen.podcasts.modelpojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Media(
    val featuredImageUrl: String? = null,
    val imageUrl: String? = null,
    val thumbnailUrl: String? = null,
) : Parcelable
