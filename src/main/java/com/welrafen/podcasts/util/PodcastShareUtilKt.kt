/*
 * Maps each ShareType to the label string that createLink passes to PodcastShareLink.
 */
package com.welrafen.podcasts.util

val ShareType.toCValue
    get() = when (this) {
        ShareType.Show -> "Share_podcast_Show"
        ShareType.Episode -> "Share_podcast_Episode"
    }
