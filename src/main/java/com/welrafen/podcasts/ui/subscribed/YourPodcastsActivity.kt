/*
 * Screen with two pager tabs whose titles come from string resources, paged through
 * YourPodcastsPagerAdapter, with the tab strip bound to the pager. While
 * MediaPlayerService.minimizePlayerEnabled is set, each resume puts a MinimizePlayer fragment into
 * the mini container. Each pause removes it again, so the mini player only exists while the screen
 * is in the foreground.
 */
package com.welrafen.podcasts.ui.subscribed

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer

/**
 * Activity holds the tabs that display all the saved episodes and all the downloaded epiosdes.
 */

class YourPodcastsActivity : PodcastBaseActivity(), IMinimizePlayer {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_your_podcasts)

        setupActionBar()
        title = resources.getString(R.string.your_podcasts)

        viewPager = findViewById(R.id.saved_pager)
        tabLayout = findViewById(R.id.tab_layout)

        // Binding before an adapter exists works because the tab layout follows later adapter
        // changes and builds its tabs once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager)

        val fragmentManager = supportFragmentManager
        // The order matters: index 0 becomes the saved tab and index 1 the downloaded tab, which
        // is how the fragment picks its list.
        val tabs = arrayListOf(getString(R.string.podcast_saved_tab), getString(R.string.podcast_downloaded_tab))
        val adapter = YourPodcastsPagerAdapter(fragmentManager, tabs)
        viewPager.adapter = adapter


    }

    override fun onResume() {
        super.onResume()
        if (MediaPlayerService.minimizePlayerEnabled){
            // After a pause this is always null, so a fresh mini player is created on each resume.
            if (minimizePlayer == null) {
                minimizePlayer = MinimizePlayer()
            }
            minimizePlayer?.let {
                // Replace rather than add, so the container never holds two mini players.
                supportFragmentManager.beginTransaction().replace(R.id.mini_container, it).commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        closeMinimizePlayer()
    }

    /**
     * Non-null only while a mini player is attached; closeMinimizePlayer clears it.
     */
    private var minimizePlayer: MinimizePlayer? = null
    /**
     * Calling this when no mini player is shown does nothing.
     */
    override fun closeMinimizePlayer() {
        minimizePlayer?.let {
            supportFragmentManager.beginTransaction().remove(minimizePlayer!!).commit()
            minimizePlayer = null
        }
    }
}
