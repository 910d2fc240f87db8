/*
 * Chooses between sharing a whole show or one episode.
 */
package com.welrafen.podcasts.util

enum class ShareType {
    Show, Episode
}
