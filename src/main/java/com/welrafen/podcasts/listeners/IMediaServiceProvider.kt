/*
 * Supplies the media player service; the nullable return lets providers return none.
 */
package com.welrafen.podcasts.listeners

import com.welrafen.podcasts.api.MediaPlayerService

interface IMediaServiceProvider {
    fun getMediaService(): MediaPlayerService?
}
