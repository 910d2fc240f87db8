package com.welrafen.podcasts.ui

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.PodcastApiV2
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.resetPodcastDatabase
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.ui.transcript.PodcastTranscriptActivity
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.welrafen.ads.manager.AdSettings
import org.junit.After
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Assert.assertEquals
import stubs.podcastserver.PodcastServer

/** The part's screens, each opened through its own start() as the part routes to it, against the podcast server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastShowAndEpisodeScreensTest {
    private val server = PodcastServer()
    private val savedBaseUrl = PodcastApiV2.baseUrl
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val heartFailure = PodcastEpisodeRow(
        "e1", "s1", "Heart failure basics", null, null, "Cardiology Rounds", null, null, null, null, 0L, null
    )

    @Before
    fun setUp() {
        resetPodcastDatabase()
        // What AdSettings.configure registers for the ad library (the inline ads of these screens).
        startKoin { modules(module { single { AdSettings.shared } }) }
        PodcastApiV2.baseUrl = server.start()
        PodcastUtil.encryptedUserId = "user-a"
    }

    @After
    fun tearDown() {
        PodcastApiV2.baseUrl = savedBaseUrl
        PodcastUtil.encryptedUserId = ""
        server.stop()
        stopKoin()
    }

    @Test
    fun showDetailsShowsTheShowsServedEpisodes() {
        PodcastShowDetailsActivity.start(hostActivity(), PodcastShowRow("s1", "Cardiology Rounds", null, null, null, null))
        val show = launchStarted(app, PodcastShowDetailsActivity::class.java)
        waitForTexts(show, "Heart failure basics", "Atrial fibrillation")
    }

    @Test
    fun episodeDetailsShowsTheServedEpisodeAndSavesIt() {
        PodcastEpisodeDetailsActivity.start(hostActivity(), heartFailure)
        val episode = launchStarted(app, PodcastEpisodeDetailsActivity::class.java)
        waitForTexts(episode, "An overview of heart failure.", "Atrial fibrillation")

        episode.findViewById<android.view.View>(R.id.save_bookmark).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = runBlocking(Dispatchers.IO) {
            var ids = emptyList<String>()
            repeat(50) {
                ids = PodcastRoomDatabase.getEpisodesRepository(app).getSavedEpisodes("user-a").map { it.guid }
                if (ids.isNotEmpty()) return@runBlocking ids
                Thread.sleep(20)
            }
            ids
        }
        assertTrue("saved: $saved", saved == listOf("e1"))
    }

    @Test
    fun theEpisodesTranscriptOpensFromItsPage() {
        PodcastEpisodeDetailsActivity.start(hostActivity(), heartFailure)
        val episode = launchStarted(app, PodcastEpisodeDetailsActivity::class.java)
        waitForTexts(episode, "An overview of heart failure.")

        episode.findViewById<android.view.View>(R.id.ll_transcript).performClick()
        waitForTexts(launchStarted(app, PodcastTranscriptActivity::class.java), "Welcome to heart failure basics.")
    }

    @Test
    fun theEpisodesDownloadStartsThroughTheDownloadManager() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        PodcastEpisodeDetailsActivity.start(hostActivity(), heartFailure)
        val episode = launchStarted(app, PodcastEpisodeDetailsActivity::class.java)
        waitForTexts(episode, "An overview of heart failure.")

        episode.findViewById<android.view.View>(R.id.episode_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        assertTrue(shadowOf(downloads.getRequest(0)).uri.toString().endsWith("/api/v2/audio/e1.mp3"))
    }

    @Test
    fun sharingTheEpisodeOpensTheChooserWithItsLink() {
        PodcastEpisodeDetailsActivity.start(hostActivity(), heartFailure)
        val episode = launchStarted(app, PodcastEpisodeDetailsActivity::class.java)
        waitForTexts(episode, "An overview of heart failure.")

        assertTrue(shadowOf(episode).clickMenuItem(R.id.action_share))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("podcast://s1/e1"))
    }
}
