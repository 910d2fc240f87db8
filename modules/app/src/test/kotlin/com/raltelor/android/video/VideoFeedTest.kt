package com.raltelor.android.video

import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToKey
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.raltelor.android.R
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.allViews
import com.raltelor.android.homescreen.launchHome
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.homescreen.startFeedBeforeTheProgram
import com.raltelor.android.idleUntil
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.views.AuthorsDisclosuresBottomSheetDialog
import com.raltelor.android.landingfeed.views.FeedItemVideoViewHolder
import com.raltelor.android.player.VideoPlayer
import com.raltelor.android.shows
import com.raltelor.android.video.videotracking.VideoAnalyticsProvider
import com.raltelor.android.waitUntilShown
import com.welrafen.uicomponents.components.video.VideoManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The home feed's served video item is a video card; scrolled into view (on a phone-sized
 * screen, so that more than half of its player shows), VideoPlaybackArbiter starts it: its Media3 player is
 * prepared with the clip that VideoFeedUtil builds from the item's path (highest bit rate, on the video CDN,
 * which serves it), and its tracking (videotracking) becomes the active one; a tap on the card opens the clip in
 * the full-screen player. Robolectric decodes no media.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VideoFeedTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = startFeedBeforeTheProgram()

        /** The video card's row key in the feed's list (FeedRowItem.id). */
        private const val VIDEO_ROW = "VideoFeedRowItem.100401"
        /** The served path "/video/2026/chest-xray_,800k,2500k,.mp4" at its highest rate, on the production CDN. */
        private const val CLIP = "https://video-cdn.example/delivery/video/2026/chest-xray_2500k.mp4"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SessionManager.clear()
        stopKoin()
    }

    @Test
    fun aServedVideoItemPlaysItsClipThroughMedia3WithItsTracking() {
        val feed = TestPersoFeed.server
        signIn()
        launchHome().use { scenario ->
            // The feed's list is rebuilt as its later loads land: scroll the card to the list's top once it holds still.
            compose.waitUntilShown {
                runCatching {
                    compose.onNode(SemanticsMatcher("the feed's list") { (it.config.getOrNull(SemanticsProperties.IndexForKey)?.invoke(VIDEO_ROW) ?: -1) >= 0 })
                        .performScrollToKey(VIDEO_ROW)
                }.isSuccess
            }
            // The card measures its visibility every frame, so Compose is never idle: move its clock a frame a turn.
            var started: Player? = null
            idleUntil(step = Duration.ofMillis(100), message = { "the card's player did not start its clip: $started" }) {
                compose.mainClock.advanceTimeByFrame()
                scenario.onActivity { home ->
                    started = started ?: home.window.decorView.allViews().filterIsInstance<PlayerView>()
                        .firstNotNullOfOrNull { view -> view.player?.takeIf { it.playWhenReady && it.currentMediaItem != null } }
                }
                started != null && feed.requests().any { CLIP.endsWith(it["path"] ?: "-") }
            }
            assertEquals(CLIP, started!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            val tracking = VideoManager.analyticsProvider as VideoAnalyticsProvider
            assertTrue(tracking.getAssetId()!!.contains("['100401']"))

            // A tap on the card opens its clip in the full-screen player.
            scenario.onActivity { home ->
                var card: View = home.window.decorView.allViews().filterIsInstance<PlayerView>().first { it.player === started }
                while (card.id != R.id.root_layout) card = card.parent as View
                card.performClick()
                val opened = shadowOf(home).nextStartedActivity
                assertEquals(VideoPlayer::class.java.name, opened.component!!.className)
                assertEquals(CLIP, opened.getStringExtra("path"))
            }
        }
    }

    @Test
    fun aCardReboundToAnotherVideoPlaysTheNewClip() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val card = FeedItemVideoViewHolder.create(FrameLayout(activity))
        val other = "https://video-cdn.example/delivery/video/2026/other_2500k.mp4"
        try {
            card.setData(FeedDataItem(contentId = "100401", videoUrl = CLIP), 0)
            card.play(reset = true)
            card.setData(FeedDataItem(contentId = "100402", videoUrl = other), 0)
            card.play(reset = true)
            assertEquals(other, card.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        } finally {
            card.release(cancelViewHolderScope = true)
        }
    }

    @Test
    fun theAuthorsAndDisclosuresSheetStillShowsItsItemAfterTheActivityIsRecreated() {
        val title = "Reading a chest X-ray"
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        AuthorsDisclosuresBottomSheetDialog.newInstance(FeedDataItem(contentId = "100401", title = title, videoUrl = CLIP))
            .show(host.get().supportFragmentManager, "AuthorsDisclosuresBottomSheetDialog")
        compose.waitUntilShown { compose.shows(title) }
        // A rotation (or a restored process) recreates the activity and, with it, the sheet.
        host.recreate()
        assertTrue(host.get().supportFragmentManager.findFragmentByTag("AuthorsDisclosuresBottomSheetDialog") is AuthorsDisclosuresBottomSheetDialog)
        compose.waitForIdle()
        assertTrue("the restored sheet shows its item's title", compose.shows(title))
    }

    @Test
    fun aPathWithoutBitRatesIsPlayedAsItIs() {
        assertEquals("https://video-cdn.example/delivery/video/2026/clip.mp4", VideoFeedUtil.buildVideoUrl("/video/2026/clip.mp4"))
    }
}
