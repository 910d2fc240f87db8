/*
 * Lists the podcast shows the user subscribes to, read as LiveData from the podcast database view
 * model and shown in the layout's list through a PodcastShowAdapter. On each resume it sends a
 * page-view call tagged with this screen's pvid and observes the subscriptions. Each emitted list
 * replaces the adapter contents and sets the empty-screen visibility.
 */
package com.welrafen.podcasts.ui.subscribed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import com.welrafen.omniture.utils.PvidGenerator
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastDBViewModel
import com.welrafen.podcasts.database.PodcastDBViewModelFactory
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.ActivitySubscribedShowsBinding
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.ui.show.PodcastShowAdapter
import com.welrafen.podcasts.util.PodcastOmnitureHelper

class SubscribedPodcastsActivity : PodcastBaseActivity(){

    companion object {
        /**
         * Takes no extras, so the screen needs no arguments to open.
         */
        fun start(context: Context) {
            val intent = Intent(context, SubscribedPodcastsActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivitySubscribedShowsBinding
    /**
     * Generated once per activity instance, so every page-view call from this instance carries the
     * same value.
     */
    internal val pvid = PvidGenerator.generatePVID()
    private val dBViewModel: PodcastDBViewModel by viewModels { PodcastDBViewModelFactory(this) }
    private val showsAdapter = PodcastShowAdapter(2, 12)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscribedShowsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()
        title = getString(R.string.your_shows)

        binding.allShowsList.adapter = showsAdapter

        // Tied to this activity's lifecycle; the enabled callback takes every back press and just
        // closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction("podcast-subscriptions", generatedPvid = pvid)

        val allSubscribedPodcasts: LiveData<List<PodcastShowRow>> = dBViewModel.getYourSubscriptions(this)
        allSubscribedPodcasts.observe(this) {
            // An empty list shows the empty-screen view, but the adapter still receives that empty
            // list and clears its rows.
            binding.rlEmptyScreen.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            showsAdapter.submitList(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the toolbar's home button through the dispatcher, so it ends in the same
            // finish() as a system back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
