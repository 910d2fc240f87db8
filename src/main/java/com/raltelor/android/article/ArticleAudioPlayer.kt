/*
 * Adapts the app's audio player to the article library's AudioPlayer interface. initialize
 * registers a load callback; once loading succeeds, it records the article URL for Talsano, stops
 * any podcast, tracks a play and hands the article text to AudioPlayerManager for reading. play
 * and pause drive the wrapped player and add the podcast stop and Omniture tracking only when
 * track is true. Status is read from AudioPlayerHelper.statusFlow and mapped to library statuses.
 */
package com.raltelor.android.article

import android.content.Context
import com.raltelor.android.player.audio.AudioPlayerHelper
import com.raltelor.android.player.audio.AudioPlayerManager
import com.raltelor.android.player.audio.AudioPlayerOmnitureHelper
import com.raltelor.android.player.audio.AudioPlayerTalsanoHelper
import kotlinx.coroutines.flow.Flow
import wbmd.mobile.nativearticles.domain.audio.AudioPlayer
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus

internal class ArticleAudioPlayer(
    private val context: Context,
) :
    AudioPlayer {
    private val onStatusChanged: (Boolean) -> Unit = { loaded ->
    }
    /**
     * One wrapped player is created eagerly for each instance, using the constructor context.
     */
    val player =
        com.raltelor.android.player.audio.AudioPlayer(
            context,
            onStatusChanged,
        )

    override fun initialize(
        context: Context,
        url: String,
        articleGuid: String,
        article: List<String>,
        title: String?,
    ) {
        // Nothing happens when loaded is false, so a failed load neither stops a podcast nor
        // tracks a play.
        player.initialize(
            { loaded: Boolean ->
                if (loaded) {
                    // Set played article URL
                    AudioPlayerTalsanoHelper.setPlayedArticle(url)

                    // Stop current podcast
                    AudioPlayerManager.stopPodcastForArticlePlay(
                        context,
                    )

                    AudioPlayerOmnitureHelper.trackArticlePlay()
                    // This uses the context passed to initialize, not the constructor context.
                    AudioPlayerManager.readArticle(
                        context,
                        player,
                        articleGuid,
                        article,
                        { isFromSpeaker -> },
                    )
                }
            },
        )
    }

    /**
     * With track false the player resumes without stopping a podcast or sending analytics.
     */
    override fun play(track: Boolean) {
        if (track) {
            // Stop current podcast
            AudioPlayerManager.stopPodcastForArticlePlay(
                context,
            )
            AudioPlayerOmnitureHelper.trackArticlePlay()
        }
        player.play()
    }

    override fun pause(track: Boolean) {
        if (track) {
            AudioPlayerOmnitureHelper.trackArticlePause()
        }
        player.pause()
    }

    override fun destroy() {
        player.onDestroy()
    }

    /**
     * The status comes from AudioPlayerHelper rather than from this instance's player.
     */
    override val status: Flow<AudioPlayerStatus> = MappedStatusFlow(AudioPlayerHelper.statusFlow)
}
