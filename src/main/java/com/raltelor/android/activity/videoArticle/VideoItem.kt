/*
 * Holds one video's identifier, link, source, title, teaser, date and duration.
 */
package com.raltelor.android.activity.videoArticle

data class VideoItem(
    val id: String,
    val url: String?,
    val source: String?,
    val title: String?,
    val teaser: String?,
    val date: String?,
    val duration: Int
)
