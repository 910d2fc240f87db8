/*
 * Hosts one details fragment in a data-bound layout, with a share menu and an optional mini
 * player. onCreate inflates the subclass's layoutId and sets up the toolbar. On a fresh start
 * only, it also places the fragment passed to the constructor into fragmentId. The mini player is
 * added on each onResume when MediaPlayerService allows it and removed on each onPause, so it
 * exists only while the activity is in the foreground.
 */
package com.welrafen.podcasts.ui.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.ui.player.IMinimizePlayer
import com.welrafen.podcasts.ui.player.MinimizePlayer

/**
 * Subclasses pass the fragment instance to the constructor and supply the view model, container id
 * and layout id through the abstract members. The layout must contain the toolbar used by
 * setupActionBar and a mini_container view.
 */
abstract class PodcastDetailsBaseActivity<DataType : PodcastDetailsBaseViewModel, Binding : ViewDataBinding,
        FragmentType: PodcastBaseFragment>(private val fragment: FragmentType) : PodcastBaseActivity(), IMinimizePlayer {
    protected lateinit var binding: Binding
    var minimizePlayer: MinimizePlayer? = null

    protected abstract val viewModel: DataType
    protected abstract val fragmentId: Int
    protected abstract val layoutId: Int

    /**
     * Create the activity, bind the layout and add the given fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add binding and set content view
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false)
        // Lets the bindings in the layout observe this activity's lifecycle.
        binding.lifecycleOwner = this
        setContentView(binding.root)

        // Must come after setContentView, because it looks up the toolbar in the content view.
        setupActionBar()

        /**
         * Add the details fragment to display to user
         */
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment itself, so adding it again
            // here would create a second copy.
            val transactionPlayer = supportFragmentManager.beginTransaction()
            transactionPlayer
                .replace(fragmentId, fragment)
                .addToBackStack(null)
                .commit()
        }

        // This callback is always enabled and finishes the activity. Both system back and the
        // toolbar home button, which goes through the dispatcher, therefore close the activity
        // instead of popping the back-stack entry added above.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }

    /**
     * Create the menu for sharing
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.podcast_menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // AppBar back button pressed
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            R.id.action_share -> {
                // Sharing is delegated to the subclass's view model.
                viewModel.openShareDialog(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        if(MediaPlayerService.minimizePlayerEnabled) {
            // Since onPause clears this field, each resume normally creates a new instance.
            if (minimizePlayer == null) {
                minimizePlayer = MinimizePlayer()
            }
            val transactionMiniPlayer = supportFragmentManager.beginTransaction()
            minimizePlayer?.let {
                transactionMiniPlayer
                    .replace(R.id.mini_container, it)
                    .commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        closeMinimizePlayer()
    }

    /**
     * Removes the mini player fragment
     */
    override fun closeMinimizePlayer() {
        // Clearing the field lets onResume create a new instance next time. When no instance is
        // held, nothing is removed.
        minimizePlayer?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
            minimizePlayer = null
        }
    }
}
