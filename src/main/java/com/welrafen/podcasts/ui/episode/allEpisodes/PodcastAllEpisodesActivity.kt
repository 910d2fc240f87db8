/*
 * Hosts the episode list fragment in one container and a minimized player in another. onCreate
 * sets the title from the "podcastShowID" extra, adds the fragment only on first creation, and
 * registers a back callback that records a close action and finishes. The minimized player is
 * attached in onResume when the service flag is set and removed in onPause, so it is present only
 * while the activity is resumed. start records the open action and launches the activity with the
 * show id extra.
 */
package com.welrafen.podcasts.ui.episode.allEpisodes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.databinding.ActivityAllEpisodesBinding
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer
import com.welrafen.podcasts.util.PodcastOmnitureHelper

/**
 * PodcastAllEpisodesActivity is responsible to show the list of latest releases & All Episodes.
 */

class PodcastAllEpisodesActivity : PodcastBaseActivity(), IMinimizePlayer {

    /**
     * The nullable backing field is cleared in onDestroy, so reading binding after that throws.
     */
    private var _binding: ActivityAllEpisodesBinding? = null
    private val binding get() = _binding!!
    var minimizePlayer: MinimizePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAllEpisodesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar()
        // ActionBar title
        title = if (intent.getStringExtra("podcastShowID").isNullOrEmpty()) {
            getString(R.string.latest_releases)
        } else {
            getString(R.string.all_episodes)
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again is
        // skipped.
        if (savedInstanceState == null) {
            setUpAllEpisodesFragment()
        }
        // Added after super.onCreate, this enabled callback handles back presses and finishes the
        // activity after recording the close action.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                PodcastOmnitureHelper().markDeferredOmnitureAction(
                    module = "view-all",
                    link = "close",
                )
                finish()
            }
        })
    }

    private fun setUpAllEpisodesFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            binding.allEpisodesContainer.id,
            PodcastAllEpisodesFragment.newInstance(intent.extras),
        ).addToBackStack(null)
        fragmentTransaction.commit()
    }

    override fun onResume() {
        super.onResume()

        // One MinimizePlayer is built when the field is null and placed into the player container
        // on each resume while the flag is on.
        if (MediaPlayerService.minimizePlayerEnabled) {
            if (minimizePlayer == null) {
                minimizePlayer = MinimizePlayer()
            }

            minimizePlayer?.let {
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(
                    binding.podcastPlayerContainer.id,
                    it,
                )
                    .commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the player fragment is removed whenever the activity leaves the
        // foreground.
        closeMinimizePlayer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home is routed through the dispatcher so the up button follows the same path as
                // the back callback, including the close action.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This does nothing when no player is attached. Nulling the field makes the next onResume
     * build a new instance.
     */
    override fun closeMinimizePlayer() {
        minimizePlayer?.let {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(it).commit()
            minimizePlayer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    companion object {
        /**
         * The open action is recorded before launch. A null podcastShowID yields the latest
         * releases title.
         */
        fun start(context: Context, podcastShowID: String?) {

            // Omniture Analytics - Action Name - View All
            PodcastOmnitureHelper().markDeferredOmnitureAction(
                "view-all",
                "open",
            )

            Intent(context, PodcastAllEpisodesActivity::class.java).apply {
                putExtra("podcastShowID", podcastShowID)
                context.startActivity(this)
            }
        }
    }
}
