/*
 * Opens the part's screens from a bare host activity through their start() methods. launchStarted
 * builds the activity from the intent Robolectric recorded, and waitForTexts runs the main looper
 * until the served content appears. The rule supplies a new database, the running podcast server,
 * the signed-in user-a and the Koin module for ads. The tests cover subscribing, saving, the
 * transcript, the download request, the share chooser, autoplay after a failed load, and
 * transcript links.
 */
package com.welrafen.podcasts.ui

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.PodcastApiV2
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.ui.player.PodcastPlayActivity
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.ui.subscribed.SubscribedPodcastsActivity
import com.welrafen.podcasts.ui.subscribed.YourPodcastsActivity
import com.welrafen.podcasts.ui.transcript.PodcastTranscriptActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals

/** The part's screens, each opened through its own start() as the part routes to it, against the podcast server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastShowAndEpisodeScreensTest {
    @get:Rule
    val podcasts = PodcastScreensRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aShowSubscribedToFromItsPageIsListedInYourShows() {
        // Only the show's id and title are passed; the episode titles waited for below come from
        // the server.
        PodcastShowDetailsActivity.start(hostActivity(), PodcastShowRow("s1", "Cardiology Rounds", null, null, null, null))
        val show = launchStarted(app, PodcastShowDetailsActivity::class.java)
        waitForTexts(show, "Heart failure basics", "Atrial fibrillation")
        show.findViewById<View>(R.id.btn_subscribe).performClick()
        // The subscriptions screen is started from the show's own page after the subscribe click,
        // so the list must include that subscription.
        SubscribedPodcastsActivity.start(show)
        waitForTexts(launchStarted(app, SubscribedPodcastsActivity::class.java), "Cardiology Rounds")
    }

    @Test
    fun anEpisodeSavedFromItsPageIsListedInYourPodcasts() {
        val episode = openEpisodeDetails(app)
        waitForTexts(episode, "Atrial fibrillation")
        episode.findViewById<View>(R.id.save_bookmark).performClick()
        val repository = PodcastRoomDatabase.getEpisodesRepository(app)
        // The save is written asynchronously, for the user id set by the rule, so the test waits
        // for Room before opening the list.
        assertTrue(awaitUntil { repository.isEpisodeSavedByUser("e1", "user-a") })
        waitForTexts(Robolectric.buildActivity(YourPodcastsActivity::class.java).setup().get(), "Heart failure basics")
    }

    @Test
    fun theEpisodesTranscriptOpensFromItsPage() {
        val episode = openEpisodeDetails(app)

        episode.findViewById<View>(R.id.ll_transcript).performClick()
        waitForTexts(launchStarted(app, PodcastTranscriptActivity::class.java), "Welcome to heart failure basics.")
    }

    @Test
    fun theEpisodesDownloadStartsThroughTheDownloadManager() {
        setOnline(app)
        val episode = openEpisodeDetails(app)

        episode.findViewById<View>(R.id.episode_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request must be enqueued, for the audio path of e1 on the served base URL.
        assertEquals(1, downloads.requestCount)
        assertTrue(shadowOf(downloads.getRequest(0)).uri.toString().endsWith("/api/v2/audio/e1.mp3"))

        // The download ends (it fails), so that the part's polling of it stops within this test: left running,
        // it would open the next test's database with this test's context.
        shadowOf(downloads.getRequest(0)).status = DownloadManager.STATUS_FAILED
        val repository = PodcastRoomDatabase.getEpisodesRepository(app)
        // Waits until the part has removed the failed request and reset e1's progress to -1, which
        // shows its polling has ended.
        assertTrue(awaitUntil { downloads.requestCount == 0 && repository.getEpisode("e1")?.downloadProgress == -1 })
    }

    @Test
    fun sharingTheEpisodeOpensTheChooserWithItsLink() {
        val episode = openEpisodeDetails(app)

        // clickMenuItem returns true only when the activity handled the share item.
        assertTrue(shadowOf(episode).clickMenuItem(R.id.action_share))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must carry a link built from show s1 and episode e1.
        assertTrue(text, text.contains("podcast://s1/e1"))
    }

    @Test
    fun anEpisodeOpenedToPlayStartsThePlayerOnceWhenItLoadsOnRetry() {
        setOnline(app)
        val served = PodcastApiV2.baseUrl
        // An address the page cannot load from, so the first load fails and the page offers Retry.
        PodcastApiV2.baseUrl = "http://127.0.0.1:9/api/v2/"
        PodcastEpisodeDetailsActivity.start(hostActivity(), heartFailure, shouldAutoPlay = true)
        val episode = launchStarted(app, PodcastEpisodeDetailsActivity::class.java)
        waitForTexts(episode, "Retry")

        // The served base URL is restored before Retry, so the retry reaches the server.
        PodcastApiV2.baseUrl = served
        episode.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitForTexts(episode, "An overview of heart failure.")
        // generateSequence drains every activity started so far until it returns null. Exactly one
        // player launch is expected, even though the page first failed and was then retried.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(started.toString(), 1, started.count { it.component?.className == PodcastPlayActivity::class.java.name })
    }

    @Test
    fun aTranscriptsLinkStillOpensBesideAnEmailAddress() {
        // The HTML holds a bare email address next to an anchor, and both must become link spans.
        val transcript = """<p>Write to desk@example.org or read <a href="https://example.org/guide">the guide</a>.</p>"""
        PodcastTranscriptActivity.start(hostActivity(), heartFailure.copy(transcript = transcript))
        val page = launchStarted(app, PodcastTranscriptActivity::class.java)
        waitForTexts(page, "the guide")

        val text = page.findViewById<TextView>(R.id.transcript).text as Spanned
        // Collects each URLSpan's URL, so the email must appear as a mailto: entry and the anchor
        // as its href.
        val links = text.getSpans(0, text.length, URLSpan::class.java).map { it.url }
        assertTrue(links.toString(), "https://example.org/guide" in links && "mailto:desk@example.org" in links)
    }
}
