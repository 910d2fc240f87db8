package com.raltelor.android.player

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * The full-screen player that the news and CME article pages open for a video or audio link in an
 * article, written from their calls: the clip's URL in the "path" extra, the page's title in
 * "articleTitle". It plays the clip through Media3 while the screen is shown.
 */
class VideoPlayer : AppCompatActivity() {

    private var player: ExoPlayer? = null
    private var playOnStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("articleTitle")?.trim().orEmpty()
        val view = PlayerView(this)
        setContentView(view)
        val path = intent.getStringExtra("path") ?: return finish()
        player = ExoPlayer.Builder(this).build().also {
            view.player = it
            it.setMediaItem(MediaItem.fromUri(path))
            it.prepare()
            it.playWhenReady = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (playOnStart) player?.play()
    }

    override fun onStop() {
        playOnStart = player?.playWhenReady == true
        player?.pause()
        super.onStop()
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }
}
