/*
 * Hosts the contributors list fragment for one episode and, while resumed, a minimized player
 * fragment. start puts the episode into the intent extras, onCreate forwards those extras to the
 * fragment, and back or Up always finishes the activity. The mini player is attached in onResume
 * and removed in onPause, so it exists only while the screen is in the foreground.
 */
package com.welrafen.podcasts.ui.contributors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.ActivityAllContributorsBinding
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer

class PodcastAllContributorsActivity : PodcastBaseActivity(), IMinimizePlayer {
    private var _binding: ActivityAllContributorsBinding? = null
    /**
     * Valid only between onCreate and onDestroy; any access outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Recreated on each resume because onPause removes it and clears this field.
     */
    var minimizePlayer: MinimizePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAllContributorsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()

        val allContributorTitle = getString(com.welrafen.podcasts.R.string.contributors_and_disclosures)
        setTitle(allContributorTitle)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) setUpAllContributorsFragment()

        // Back finishes the activity directly, so the back-stack entry added for the fragment is
        // never popped first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun setUpAllContributorsFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                binding.allContributorsContainer.id,
                PodcastAllContributorsFragment.newInstance(intent.extras)
            )
            .addToBackStack(null)
            .commit()
    }

    override fun onResume() {
        super.onResume()

        // When the service flag is off, no player is attached and this field stays null.
        if (MediaPlayerService.minimizePlayerEnabled) {
            if (minimizePlayer == null) {
                minimizePlayer = MinimizePlayer()
            }
            minimizePlayer?.let {
                supportFragmentManager
                    .beginTransaction()
                    .replace(binding.podcastPlayerContainer.id, it)
                    .commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaches the mini player whenever the screen leaves the foreground.
        closeMinimizePlayer()
    }

    companion object {
        /**
         * The episode is stored under "podcastEpisode", which is the key the fragment reads from
         * the forwarded extras.
         */
        fun start(context: Context, podcastEpisode: PodcastEpisodeRow) {
            Intent(context, PodcastAllContributorsActivity::class.java).apply {
                putExtra("podcastEpisode", podcastEpisode)
            }.run {
                context.startActivity(this)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Sends Up through the dispatcher, so it reaches the same callback and finishes the
            // activity.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun closeMinimizePlayer() {
        minimizePlayer?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
            // Cleared so the next onResume builds a new MinimizePlayer instance.
            minimizePlayer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped here so the finished activity does not keep its view tree alive.
        _binding = null
    }
}
