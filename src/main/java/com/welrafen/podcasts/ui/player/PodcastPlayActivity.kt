/*
 * Hosts the full-screen player: it starts and binds MediaPlayerService and hands itself to
 * PodcastPlayViewModel as the IMediaServiceProvider, so the view model reaches the service through
 * getMediaService once the connection delivers it. On binding, the current podcast metadata is
 * pushed to the service. Back navigation decides the service's fate: it is stopped unless
 * minimizePlayerEnabled is set, which the minimize button sets before triggering back so playback
 * continues behind the mini player.
 */
package com.welrafen.podcasts.ui.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.listeners.IMediaServiceProvider
import com.welrafen.podcasts.ui.base.PodcastBaseActivity
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil

class PodcastPlayActivity : PodcastBaseActivity(), IMediaServiceProvider {

    /**
     * True between onServiceConnected and onServiceDisconnected; registerMediaService checks it to
     * avoid binding twice, and it is saved with the instance state.
     */
    var serviceBound = false
    var mediaPlayerService: MediaPlayerService? = null
    private lateinit var binder: MediaPlayerService.LocalBinder
    private var minimize_player: ImageView? = null

    /**
     * Created lazily on first access; getMediaService returns null until the service connection
     * has completed.
     */
    val viewModel: PodcastPlayViewModel by viewModels {
        PodcastPlayViewModelFactory(mediaServiceProvider = this)
    }
    override fun getMediaService(): MediaPlayerService? = mediaPlayerService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_play)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        minimize_player = findViewById(R.id.minimize_player)
        minimize_player?.setOnClickListener {
            PodcastOmnitureHelper().sendOmnitureActionCall("minplr",
                "open",
                PodcastUtil.getTrackingMetaData(viewModel.podcastItem?.guid))
            // Setting the flag before dispatching back makes the back callback skip stopService,
            // and the activity then finishes with a slide-down animation.
            MediaPlayerService.minimizePlayerEnabled = true
            onBackPressedDispatcher.onBackPressed()
            overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
        }
        registerMediaService()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (!MediaPlayerService.minimizePlayerEnabled) {
                    stopService(Intent(this@PodcastPlayActivity, MediaPlayerService::class.java))
                }
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routing the up button through the dispatcher makes it take the same path as the
                // back key.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun playPodcastViaService(media: String) {
        // The media string travels as the "media" extra of a broadcast limited to this app's
        // package.
        val broadcastIntent = Intent("com.raltelor.android.mediaplayerservice.ACTION_PLAY_NEW_AUDIO")
        broadcastIntent.putExtra("media", media)
        broadcastIntent.setPackage(packageName)
        sendBroadcast(broadcastIntent)
    }

    fun registerMediaService() {
        val playerIntent = Intent(this, MediaPlayerService::class.java)
            // Starting the service before binding keeps it running after this activity unbinds or
            // finishes, until stopService is called.
            startService(playerIntent)
            if (!serviceBound) {
                bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            }
    }

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            val localBinder = service as MediaPlayerService.LocalBinder
            binder = localBinder
            serviceBound = true
            mediaPlayerService = binder.service
            viewModel.serviceBound = serviceBound
            // A non-null adInfo marks the item as a native ad for the service; podcastItem and
            // apiPodcastItem are whatever the fragment has copied from the intent by this time.
            val isNativeAd = viewModel.adInfo != null
            binder.service.updatePodcastMetaData(viewModel.podcastItem, isNativeAd, viewModel.apiPodcastItem)

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the flag is reset, so a later registerMediaService call binds again.
            serviceBound = false
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putBoolean("MediaPlayerServiceState", serviceBound)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        serviceBound = savedInstanceState.getBoolean("MediaPlayerServiceState")
    }

}
