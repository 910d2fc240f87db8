package com.welrafen.podcasts.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.api.PodcastApiV2
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.ui.contributors.PodcastAllContributorsActivity
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastAllEpisodesActivity
import com.welrafen.podcasts.ui.player.PodcastPlayActivity
import com.welrafen.podcasts.ui.show.AllPodcastsActivity
import com.welrafen.podcasts.ui.show.viewAllShows.PodcastViewAllShowActivity
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The lists and the player, each reached as the part routes to it, against the podcast server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastListsAndPlayerTest {
    @get:Rule
    val podcasts = PodcastScreensRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun allShowsPagesTheServedShows() {
        AllPodcastsActivity.start(hostActivity())
        waitForTexts(launchStarted(app, AllPodcastsActivity::class.java), "Cardiology Rounds", "Oncology Update", "Primary Care Minute")
    }

    @Test
    fun viewAllShowsListsTheShowsOfTheChosenTopicUnderItsName() {
        PodcastViewAllShowActivity.start(hostActivity(), PodcastFilterTopic("1", "Cardiology", true))
        val shown = waitForTexts(launchStarted(app, PodcastViewAllShowActivity::class.java), "Cardiology Rounds", "Primary Care Minute")
        // The topic's name is the screen's title, on its action bar.
        assertTrue("shows: $shown", "Cardiology" in shown)
    }

    @Test
    fun allEpisodesOfAShowArePaged() {
        PodcastAllEpisodesActivity.start(hostActivity(), "s1")
        waitForTexts(launchStarted(app, PodcastAllEpisodesActivity::class.java), "Heart failure basics", "Atrial fibrillation")
    }

    @Test
    fun theEpisodesContributorsOpenFromItsPage() {
        openEpisodeDetails(app).findViewById<View>(R.id.tvContributorsHeader).performClick()
        waitForTexts(launchStarted(app, PodcastAllContributorsActivity::class.java), "Dr. A. Host")
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun thePlayerListsTheShowsNextEpisodeUpNext() {
        setOnline(app)
        // No player service binds: nothing plays, so the screen stays on the episode opened.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MediaPlayerService::class.java))
        openEpisodeDetails(app).findViewById<View>(R.id.content_play).performClick()
        val player = Robolectric.buildActivity(PodcastPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Heart failure basics is the older of show s1's episodes; the newer one is up next (below the player, on a tall screen).
        waitForTexts(player, "Atrial fibrillation")
    }

    @Test
    @Config(shadows = [PlayerWithPlaybackParams::class])
    fun playingAnEpisodeHandsItsAudioToTheForegroundService() {
        // The device is online (the player opens only then) and its decoder finds the served file one second long.
        setOnline(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The system side of startService/bindService: the service the player binds to.
        val service = Robolectric.buildService(MediaPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlayerService::class.java), service.get().onBind(Intent())
        )

        openEpisodeDetails(app).findViewById<View>(R.id.content_play).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertTrue("started: $intent", intent?.component?.className == PodcastPlayActivity::class.java.name)
        // As Android orders it: the player's launch, then the service it started and bound, then the binding.
        val controller = Robolectric.buildActivity(PodcastPlayActivity::class.java, intent).create().start().postCreate(null).resume()
        val started = shadowOf(app).nextStartedService
        assertTrue("started: $started", started?.component?.className == MediaPlayerService::class.java.name)
        service.get().onCreate()
        service.get().onStartCommand(started, 0, 1)
        val player = controller.visible().get()

        // The service's player opens the episode's audio and plays it (the one-second file may be done already).
        val mediaPlayer = MediaPlayerService::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(service.get()) as MediaPlayer
        var state = shadowOf(mediaPlayer).state
        for (i in 0 until 100) {
            if (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            state = shadowOf(mediaPlayer).state
            Thread.sleep(5)
        }
        assertTrue("player: $state", state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
        assertEquals(DataSource.toDataSource(MediaPlayerService.playingPodcast!!.link!!), shadowOf(mediaPlayer).dataSource)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // The screen shows the playing show and the length of the served file (when it ends, the show's next episode plays).
        waitForTexts(player, "Cardiology Rounds", "00:01")
        service.destroy()
    }

    @Test
    @Config(shadows = [PlayerWithPlaybackParams::class])
    fun pickingAnotherEpisodeKeepsWhereThePlayingOneWasLeft() {
        // As above, with a minute-long file, so the first episode is still playing when the other is picked.
        setOnline(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val service = Robolectric.buildService(MediaPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlayerService::class.java), service.get().onBind(Intent())
        )
        openEpisodeDetails(app).findViewById<View>(R.id.content_play).performClick()
        Robolectric.buildActivity(PodcastPlayActivity::class.java, shadowOf(app).nextStartedActivity).create().start().postCreate(null).resume()
        service.get().onCreate()
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        val mediaPlayer = MediaPlayerService::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(service.get()) as MediaPlayer
        for (i in 0 until 100) {
            if (shadowOf(mediaPlayer).state == ShadowMediaPlayer.State.STARTED) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val position = mediaPlayer.currentPosition
        assertTrue("position: $position", position >= 5000)

        // Heart failure basics plays; the user picks Atrial fibrillation: Room keeps where Heart failure basics was left.
        PodcastUtil().launchPodcastPlayerActivity(app,
            heartFailure.copy(guid = "e2", title = "Atrial fibrillation", link = PodcastApiV2.baseUrl + "audio/e2.mp3"), null)
        Robolectric.buildActivity(PodcastPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val repository = PodcastRoomDatabase.getEpisodesRepository(app)
        awaitUntil { (repository.getEpisode("e1")?.timeElapsed ?: 0) >= position }
        val stored = runBlocking(Dispatchers.IO) { repository.getEpisode("e1")?.timeElapsed }
        assertTrue("left at $position, stored: $stored", (stored ?: 0) >= position)
        service.destroy()
    }

    @Test
    @Config(shadows = [PlayerWithPlaybackParams::class])
    fun aSkipActionFromTheMediaControlsLeavesTheServiceRunning() {
        // A headset's or the lock screen's next/previous reaches the service as an action; with no playlist it does nothing.
        val service = Robolectric.buildService(MediaPlayerService::class.java).create()
        service.get().onStartCommand(Intent(app, MediaPlayerService::class.java).setAction(MediaPlayerService.ACTION_NEXT), 0, 1)
        service.get().onStartCommand(Intent(app, MediaPlayerService::class.java).setAction(MediaPlayerService.ACTION_PREVIOUS), 0, 2)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        service.destroy()
    }
}

/** The device's player reports its playback parameters (Robolectric's player leaves them null). */
@Implements(MediaPlayer::class)
class PlayerWithPlaybackParams : ShadowMediaPlayer() {
    private var params = PlaybackParams().setSpeed(1f)

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    protected fun setPlaybackParams(playbackParams: PlaybackParams) {
        params = playbackParams
    }
}
