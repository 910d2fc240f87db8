/*
 * True only for RESUME, so PAUSE gives false.
 */
package com.welrafen.podcasts.modelkt

fun PodcastHubState.isResumed(): Boolean {
    return this == PodcastHubState.RESUME
}
