/*
 * Hosts the podcast hub screen: it inflates a layout with a toolbar, puts PodcastHubFragment in
 * the container on first creation and sends back presses through the fragment back stack. A mini
 * player fragment is attached in onResume when MediaPlayerService.minimizePlayerEnabled is set,
 * and removed in onPause through closeMinimizePlayer, so it lives only while the activity is
 * resumed. Hosted fragments call the public toolbar setters to change the title, icon and
 * saved-icon visibility. onViewAllTopics swaps the topic filter screen into the same container and
 * updates the toolbar to match.
 */
package com.welrafen.podcasts.ui.hub

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer
import com.welrafen.podcasts.ui.subscribed.YourPodcastsActivity
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicDialogFragment
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil

open class PodcastHubActivity : PodcastBaseActivity(), IMinimizePlayer, TopicViewAllHandler {

    /**
     * Built on every onCreate but committed only when there is no saved state, so after recreation
     * this instance may not be the fragment on screen.
     */
    private lateinit var fragment: PodcastHubFragment
    /**
     * Non-null only from onResume, when the mini player is enabled, until the next
     * closeMinimizePlayer.
     */
    private var minimizePlayer: MinimizePlayer? = null

    private lateinit var backBtn: ImageView
    private lateinit var openSaved: ImageView
    private lateinit var toolbarTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchable_base)

        backBtn = findViewById(R.id.back_btn)
        openSaved = findViewById(R.id.open_saved)
        toolbarTitle = findViewById(R.id.tv_toolbar_title)

        backBtn.setOnClickListener({
            onBackPressedDispatcher.onBackPressed()
        })

        openSaved.setOnClickListener({
            startActivity(Intent(this, YourPodcastsActivity::class.java))
        })

        fragment = PodcastHubFragment.newInstance(this)

        // Drops one stacked entry before the hub replaces the container, keeping the hub the only
        // or second entry.
        // A recreated activity gets its back stack restored by the fragment manager.
        if (savedInstanceState == null) {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
        }

        // With two entries, such as the hub plus the topics screen, back pops one and returns to
        // the hub; with only the hub (count 1) the activity finishes instead of popping to an
        // empty container.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (supportFragmentManager.backStackEntryCount > 1) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (MediaPlayerService.minimizePlayerEnabled) {
            if (minimizePlayer == null) {
                minimizePlayer = MinimizePlayer()
            }
            minimizePlayer?.let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.mini_container, it).commit()
            }

        }

    }

    override fun onPause() {
        super.onPause()
        closeMinimizePlayer()
    }

    /**
     * Does nothing when no mini player is attached, so the onPause call and any external call may
     * both run.
     */
    override fun closeMinimizePlayer() {
        minimizePlayer?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
            minimizePlayer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tracking metadata is cleared only when the activity is destroyed, not on pause.
        PodcastUtil.clearTrackingMetaData()
    }

    fun setToolbarTitle(title: String){
        toolbarTitle.text = title

    }

    fun setToolbarIcon(resId: Int){
        openSaved.setImageResource(resId)
    }

    fun showHideSavedIcon(show: Boolean){
        // INVISIBLE keeps the icon's layout space, so the toolbar title does not shift when the
        // icon is hidden.
        openSaved.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onViewAllTopics() {
        PodcastOmnitureHelper().markDeferredOmnitureAction(
            "podfilter", "viewalltopics"
        )

        // Added to the back stack, which raises the count to two, so the back callback pops this
        // screen rather than finishing.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PodcastFilterShowsByTopicDialogFragment.newInstance()).addToBackStack(null)
            .commit()
        showHideSavedIcon(false)
        setToolbarTitle(getString(R.string.podcast_show_topics))
    }



}
