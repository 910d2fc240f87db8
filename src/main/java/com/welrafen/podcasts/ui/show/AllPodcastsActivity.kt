/*
 * Shows the full list of podcast shows in one fragment container and records analytics for the
 * screen. onCreate adds the list fragment only on first creation, because after a restore the
 * fragment manager has already put it back. onResume sends a page view tagged with this instance's
 * pvid and, when the service flag is on, attaches a mini player. onPause removes the mini player,
 * so it is only shown between resume and pause. Every back press, including the toolbar home
 * button, goes through one callback that records a deferred close action and then finishes the
 * activity.
 */
package com.welrafen.podcasts.ui.show

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.welrafen.omniture.utils.PvidGenerator
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.databinding.ActivityAllShowsBinding
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer
import com.welrafen.podcasts.util.PodcastOmnitureHelper

class AllPodcastsActivity : PodcastBaseActivity(), IMinimizePlayer {
    lateinit var binding: ActivityAllShowsBinding
    private var minimizePlayer: MinimizePlayer? = null
    /**
     * The pvid is generated once per activity instance, so every onResume page view sends the same
     * value; a recreated activity gets a new one.
     */
    internal val pvid = PvidGenerator.generatePVID()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AllPodcastsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllShowsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()
        title = getString(R.string.all_shows)
        // A restored instance already has the fragment, and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) setUpAllShowsFragment()

        // The callback is bound to this activity's lifecycle and calls finish directly, so back
        // closes the screen instead of popping the fragment back stack.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                PodcastOmnitureHelper().markDeferredOmnitureAction("view-all", "close")
                finish()
            }
        })
    }

    private fun setUpAllShowsFragment() {
        supportFragmentManager.beginTransaction().apply {
            // The intent extras, which may be null, become the fragment's arguments.
            replace(binding.allShowsContainer.id, PodcastAllShowsFragment.newInstance(intent.extras))
                .addToBackStack(null)
        }.commit()
    }

    override fun onResume() {
        super.onResume()
        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
            "podcast-hub/podcast-shows",
            generatedPvid = pvid
        )
        // The flag is nullable, and null counts as disabled.
        if (MediaPlayerService.minimizePlayerEnabled == true) {
            // onPause clears this field, so each resume normally builds a new MinimizePlayer.
            if (minimizePlayer == null) minimizePlayer = MinimizePlayer()
            minimizePlayer?.let {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.mini_container, it)
                    commit()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        closeMinimizePlayer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home ->  {
                // Going through the dispatcher makes the home button run the same close tracking
                // as the back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            // The filter item is consumed here and has no other effect.
            R.id.action_filter -> true
            else ->   super.onOptionsItemSelected(item)
        }
    }

    /**
     * This does nothing when no mini player is attached. Clearing the reference lets the next
     * onResume create a new one.
     */
    override fun closeMinimizePlayer() {
        minimizePlayer?.let {
            supportFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
            }
            minimizePlayer = null
        }
    }

}
