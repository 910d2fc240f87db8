/*
 * Describes a show where only id is required; every other field may be null, and isFeatured
 * defaults to false.
 */
package com.welrafen.podcasts.modelpojo

data class Show(
    val author: String? = null,
    val description: String? = null,
    val id: String,
    val media: Media? = null,
    val title: String? = null,
    val isFeatured: Boolean = false,
    val url: String? = null

)
