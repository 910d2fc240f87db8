package com.raltelor.android.podcasts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.raltelor.android.allViews
import com.raltelor.android.deviceOnline
import com.raltelor.android.idleUntil
import com.raltelor.android.onetrust.sdkconfigurator.TargetingSDKsConfigHelper
import com.raltelor.android.resetAdsKoinFlag
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.model.AdStatus
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.api.PodcastApiV2
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastAllEpisodesActivity
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsFragment
import com.welrafen.podcasts.ui.player.PodcastPlayActivity
import com.welrafen.podcasts.ui.player.PodcastPlayFragment
import com.welrafen.podcasts.ui.subscribed.YourPodcastsActivity
import com.welrafen.podcasts.util.PodcastUtil
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.podcastserver.PodcastServer

/**
 * The app's podcast host, started as the program starts it (RaltelorApplication), shows
 * the hub the podcast server (stubs/podcast-server, through the part's base-URL setting) serves, and
 * routes from it to the saved list and the latest episodes. The test starts it through its own start() (the home feed's
 * podcast row is tested in HomePageTest).
 */
@RunWith(RobolectricTestRunner::class)
class PodcastListingScreenTest {
    private val server = PodcastServer()
    private val savedBaseUrl = PodcastApiV2.baseUrl
    private val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()

    @Before
    fun setUp() {
        // Robolectric gives each test a new application; the part keeps its database in a static.
        PodcastRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        PodcastApiV2.baseUrl = server.start()
    }

    @After
    fun tearDown() {
        PodcastApiV2.baseUrl = savedBaseUrl
        PodcastUtil.isAdsEnabled = false
        server.stop()
        stopKoin()
        resetAdsKoinFlag()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitForTexts(activity: Activity, vararg wanted: String) =
        idleUntil(30_000, Duration.ofMillis(50), { "${activity.javaClass.simpleName} shows: ${texts(activity.window.decorView)}" }) {
            val shown = texts(activity.window.decorView)
            wanted.all { w -> shown.any { it.contains(w) } }
        }

    /** Lays the hub's whole list out (as a tall screen would show it) and taps the "view all" link of header [label]. */
    private fun tapViewAll(hub: Activity, label: String) {
        val list = hub.window.decorView.allViews().filterIsInstance<RecyclerView>().first { it.id == R.id.podcast_episodes_list }
        var header: View? = null
        idleUntil(15_000, Duration.ofMillis(50), { "no header $label in the hub: ${texts(list)}" }) {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, list.width, 20000)
            header = list.allViews().firstOrNull { it.id == R.id.header_label && (it as TextView).text == label }
            header != null
        }
        (header!!.parent as View).findViewById<View>(R.id.view_all_link).performClick()
    }

    private fun openHub(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PodcastListingScreen.start(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PodcastListingScreen::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PodcastListingScreen::class.java, intent).setup().get()
            .also { waitForTexts(it, "New trials") }
    }

    private fun nextStarted(from: Activity, expected: Class<out Activity>): Activity {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, intent?.component?.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    @Test
    fun theHostShowsTheHubRoutesToTheListsAndOpensTheEpisodeItIsGiven() {
        val hub = openHub()

        hub.findViewById<View>(R.id.open_saved).performClick()
        waitForTexts(nextStarted(hub, YourPodcastsActivity::class.java), hub.getString(R.string.podcast_saved_empty))

        tapViewAll(hub, hub.getString(R.string.latest_releases))
        waitForTexts(nextStarted(hub, PodcastAllEpisodesActivity::class.java), "Blood pressure", "Atrial fibrillation")

        // Started with an episode (as its callers do), the host opens that episode's page.
        openEpisode(atrialFibrillation, "Managing AF.")
    }

    /**
     * On a phone's height: under the player's action bar, its first row (each line 35 px in Robolectric's
     * font metrics) would fill the default 470 dp screen and keep the inline ad row below it out of view, unbound.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun episodePagesAndThePlayerRequestTheirAdsWhichEndInNoFill() {
        // The user has consented to targeting: the podcast pages request their ads (the served
        // episodes carry no article id), and the stand-in ad SDK answers "no fill".
        TargetingSDKsConfigHelper().enable(true)
        val pages = listOf(openEpisode(atrialFibrillation, "Managing AF."), openEpisode(heartFailure, "An overview of heart failure."))
        pages.forEach { page -> awaitNoFill(page) { (it as PodcastEpisodeDetailsFragment).adAdapter } }

        play(pages.last()) { player -> awaitNoFill(player) { (it as PodcastPlayFragment).playAdapter!! } }
    }

    /**
     * An episode a user saved stays saved for that user when the hub reloads it and the player
     * fetches it again (each stores the episode anew), and another user's saved list doesn't show it.
     */
    @Test
    fun aSavedEpisodeStaysItsUsersThroughTheHubsReloadAndPlay() {
        Settings.singleton(app).saveSetting("registeredID", "user-a")
        val page = openEpisode(heartFailure, "An overview of heart failure.")
        page.findViewById<View>(R.id.save_bookmark).performClick()
        val episodes = PodcastRoomDatabase.getEpisodesRepository(app)
        idleUntil { runBlocking(Dispatchers.IO) { episodes.isEpisodeSavedByUser("e1", "user-a") } }

        openHub()
        // The hub's featured and latest loads have stored the episode again (featured now) and the latest ones.
        idleUntil { runBlocking(Dispatchers.IO) { episodes.getEpisode("e1")?.isFeatured == true && episodes.getEpisode("e4") != null } }
        val fetches = { server.requests.count { it == "GET /api/v2/episodes/e1" } }
        val before = fetches()
        play(page) { idleUntil { fetches() > before } }

        val bookmark = openEpisode(heartFailure, "An overview of heart failure.").findViewById<ImageView>(R.id.save_bookmark)
        assertEquals(R.drawable.ic_baseline_bookmark_24, shadowOf(bookmark.drawable).createdFromResId)
        Settings.singleton(app).saveSetting("registeredID", "user-b")
        val hub = openHub()
        hub.findViewById<View>(R.id.open_saved).performClick()
        waitForTexts(nextStarted(hub, YourPodcastsActivity::class.java), hub.getString(R.string.podcast_saved_empty))
    }

    /**
     * Plays [page]'s episode with its play button and runs [onPlayer] on the player's screen: the device is online
     * (the player opens only then), the served audio is still buffering (the part's PodcastListsAndPlayerTest plays it
     * through), and the system side of the player's startService/bindService is the service it binds to.
     */
    private fun play(page: Activity, onPlayer: (Activity) -> Unit) {
        deviceOnline()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, -1) }
        val service = Robolectric.buildService(MediaPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService::class.java), service.get().onBind(Intent()))
        page.findViewById<View>(R.id.content_play).performClick()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(PodcastPlayActivity::class.java.name, intent?.component?.className)
        // As Android orders it: the player's launch, then the service it started and bound, then the binding.
        val player = Robolectric.buildActivity(PodcastPlayActivity::class.java, intent).create().start().postCreate(null).resume()
        service.get().onCreate()
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        onPlayer(player.visible().get())
        service.destroy()
    }

    private val atrialFibrillation = PodcastEpisodeRow("e2", "s1", "Atrial fibrillation", null, null, "Cardiology Rounds", null, null, null, null, 0L, null)
    private val heartFailure = PodcastEpisodeRow("e1", "s1", "Heart failure basics", null, null, "Cardiology Rounds", null, null, null, null, 0L, null)

    /** Starts the host with [episode], as its callers do, and returns the episode page it opens once that shows [text]. */
    private fun openEpisode(episode: PodcastEpisodeRow, text: String): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PodcastListingScreen.start(host, startEpisodeDetailActivity = true, episodeRow = episode)
        val screen = Robolectric.buildActivity(PodcastListingScreen::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return nextStarted(screen, PodcastEpisodeDetailsActivity::class.java).also { waitForTexts(it, text) }
    }

    /** Waits until the ad slots of [page]'s list (the adapter [slots] picks from its fragment) were all requested and ended in no fill. */
    private fun awaitNoFill(page: Activity, slots: (Fragment) -> AdListAdapterProperties) {
        val fragment = (page as FragmentActivity).supportFragmentManager.fragments.first()
        idleUntil(30_000, Duration.ofMillis(50), { "${page.javaClass.simpleName} ad slots: ${slots(fragment).mAdPositionMap}" }) {
            val statuses = slots(fragment).mAdPositionMap.values.map { it.status }
            statuses.isNotEmpty() && statuses.all { it == AdStatus.failed }
        }
    }
}
