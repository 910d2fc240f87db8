/*
 * Shows one episode's transcript screen. start() puts the episode row into the intent under
 * "podcastEpisode". onCreate hosts a PodcastTranscriptFragment built from those extras. A minimize
 * player fragment is attached in onResume when MediaPlayerService allows it and removed again in
 * onPause. Back finishes the activity directly instead of popping the fragment back stack.
 */
package com.welrafen.podcasts.ui.transcript

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.ActivityTranscriptBinding
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer

class PodcastTranscriptActivity : PodcastBaseActivity(), IMinimizePlayer {

    /**
     * Non-null only between onResume and onPause, because closeMinimizePlayer clears it, so each
     * resume builds a fresh MinimizePlayer.
     */
    var minimizePlayer: MinimizePlayer? = null

    lateinit var binding : ActivityTranscriptBinding

    companion object {
        fun start(context:Context, podcastEpisode: PodcastEpisodeRow) {
            val starter = Intent(context, PodcastTranscriptActivity::class.java)
            starter.putExtra("podcastEpisode", podcastEpisode)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTranscriptBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar()
        title = getString(R.string.transcript)

        // Runs only on first creation, because after a configuration change the fragment manager
        // restores the existing fragment and adding one here would stack a second copy.
        if (savedInstanceState == null) setUpTranscriptFragment()

        // Without this callback, back would first pop the back-stack entry added in
        // setUpTranscriptFragment and leave an empty container before the activity closed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            })
    }

    private fun setUpTranscriptFragment() {
        // The whole extras bundle, including the "podcastEpisode" row, becomes the fragment's
        // arguments.
        val transcriptFragment = PodcastTranscriptFragment.newInstance(intent.extras)

        supportFragmentManager.beginTransaction().replace(binding.transcriptContainer.id, transcriptFragment).addToBackStack(null).commit()
    }

    override fun onResume() {
        super.onResume()

        // The flag is read on every resume, so turning it off stops the player from being attached
        // on the next resume.
        if (MediaPlayerService.minimizePlayerEnabled) {
            if (minimizePlayer == null) {
                minimizePlayer = MinimizePlayer()
            }

            minimizePlayer?.let {
                supportFragmentManager.beginTransaction().replace(binding.podcastPlayerContainer.id, it).commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        closeMinimizePlayer()
    }

    /**
     * Does nothing when no player is attached, so calling it twice or before onResume is harmless.
     */
    override fun closeMinimizePlayer() {
        minimizePlayer?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
            minimizePlayer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
