/*
 * Hosts the view-all-shows screen. onCreate titles the screen from the topic passed in the launch
 * extras and, on first creation only, places a PodcastViewAllShowFragment built from those same
 * extras. Back records a deferred analytics close action and finishes the activity; onResume then
 * sends the page-view call. When the media player service enables it, a MinimizePlayer fragment is
 * added on resume and removed on pause. start() writes the topic under the extra key that onCreate
 * reads.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.databinding.ActivityViewAllShowsBinding
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer
import com.welrafen.podcasts.util.PodcastOmnitureHelper

class PodcastViewAllShowActivity() : PodcastBaseActivity(), IMinimizePlayer {

    private var minimizePlayer: MinimizePlayer? = null
    private val defaultTitle: String = "Speciality"

    lateinit var binding: ActivityViewAllShowsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewAllShowsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()
        // Falls back to "Speciality" when the extras, the topic or its title is null; the key must
        // match the one written by start().
        val title = intent.extras?.getParcelable<PodcastFilterTopic>(
            "podcast_topic_selected_intent")?.title ?: defaultTitle
        setTitle(title)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) setUpAllShowsFragment()
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back finishes the activity directly, so the back-stack entry added in
                    // setUpAllShowsFragment is never popped by Back.
                    PodcastOmnitureHelper().markDeferredOmnitureAction(
                        "view-all",
                        "close"
                    )
                    finish()
                }
            },
        )
    }

    override fun onResume() {
        super.onResume()

        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
            "podcast-filter/view-all-shows")

        if (MediaPlayerService.minimizePlayerEnabled) {
            // closeMinimizePlayer nulls this on every pause, so a new fragment is normally created
            // on each resume.
            if (minimizePlayer == null)
                minimizePlayer = MinimizePlayer()

            minimizePlayer?.run {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.mini_container, this)
                    .commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        closeMinimizePlayer()
    }


    private fun setUpAllShowsFragment() {
        supportFragmentManager.beginTransaction()
            .replace(binding.allShowsContainer.id,
                PodcastViewAllShowFragment.newInstance(intent.extras)).addToBackStack(null)
            .commit()
    }

    override fun closeMinimizePlayer() {
        // The null check makes repeated calls harmless, and clearing the field stops a removed
        // fragment from being re-added later.
        if (minimizePlayer != null) {
            supportFragmentManager
                .beginTransaction()
                .remove(minimizePlayer!!)
                .commit()
            minimizePlayer = null
        }
    }

    companion object {

        /**
         * A null topic is allowed; the screen then shows the default title.
         */
        fun start(context: Context, selectedTopic: PodcastFilterTopic?) {
            val intent = Intent(context, PodcastViewAllShowActivity::class.java)
            intent.putExtra("podcast_topic_selected_intent", selectedTopic)
            context.startActivity(intent)
        }
    }
}
