package com.welrafen.podcasts.ui.base

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welrafen.podcasts.R
import com.welrafen.podcasts.extensions.changeStatusBarColor
import com.welrafen.podcasts.listeners.PodcastDownloadCompleteReceiver

/**
 * Every podcast Activity inside this module should be
 * extending off of this activity. The download complete receiver is registered here during onStart
 */
open class PodcastBaseActivity : AppCompatActivity() {

    /**
     * Non-null only in the activity whose onStart did the registration, so only that activity
     * unregisters in onDestroy.
     */
    private var podcastDownloadCompleteReceiver: PodcastDownloadCompleteReceiver? = null

    /**
     * Create the activity and set the status bar color
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changeStatusBarColor(R.color.podcast_search_toolbar)
    }

    /**
     * A function to be used after 'setContentView' to setup the action bar functionality
     */
    fun setupActionBar() {
        // Call only after setContentView, because the toolbar is looked up in the inflated layout.
        val actionBar = findViewById<Toolbar>(R.id.podcast_toolbar)

        setSupportActionBar(actionBar)
        // An empty title hides the default label until setTitle is called.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * Handle menu item selection
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow goes through the dispatcher, so a registered back callback runs
            // instead of the default back behavior.
            android.R.id.home -> {
                // AppBar back button pressed
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every podcast Activity inside this module should register the download complete receiver
     * if it isn't registered yet
     */
    override fun onStart() {
        super.onStart()

        // The registered flag is shared by all podcast activities. Only the first one started
        // registers, and the others keep a null field.
        if (!PodcastDownloadCompleteReceiver.isRegistered) {
            podcastDownloadCompleteReceiver = PodcastDownloadCompleteReceiver()
            // Not exported, so other apps cannot send broadcasts to this receiver.
            registerReceiver(podcastDownloadCompleteReceiver,
                                                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED)
            // Set right after registering so later onStart calls skip registration.
            PodcastDownloadCompleteReceiver.isRegistered = true
        }

    }

    /**
     * Needs to unregister the receiver in order to prevent leaks of this activity
     */
    override fun onDestroy() {
        super.onDestroy()

        // Removes reference to activity to prevent leaks
        podcastDownloadCompleteReceiver?.also {
            unregisterReceiver(it)
            PodcastDownloadCompleteReceiver.isRegistered = false
        }

    }


    companion object {
        /**
         * Intent extra key; PodcastBaseFragment reads it to get the hub's channel name.
         */
        val EXTRA_CHANNEL = "EXTRA_CHANNEL"
    }
}
