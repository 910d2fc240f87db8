package com.welrafen.podcasts.ui

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.welrafen.ads.manager.AdSettings
import com.welrafen.podcasts.api.PodcastApiV2
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.resetPodcastDatabase
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.podcastserver.PodcastServer
import java.time.Duration

/** The podcast server behind the part's base-URL setting, over a new database (see resetPodcastDatabase). */
open class PodcastServerRule : ExternalResource() {
    val server = PodcastServer()
    private val savedBaseUrl = PodcastApiV2.baseUrl

    override fun before() {
        resetPodcastDatabase()
        PodcastApiV2.baseUrl = server.start()
    }

    override fun after() {
        PodcastApiV2.baseUrl = savedBaseUrl
        server.stop()
    }
}

/** For the part's screens, also a signed-in user and what AdSettings.configure registers for the ad library (their inline ads). */
class PodcastScreensRule : PodcastServerRule() {
    override fun before() {
        super.before()
        startKoin { modules(module { single { AdSettings.shared } }) }
        PodcastUtil.encryptedUserId = "user-a"
    }

    override fun after() {
        PodcastUtil.encryptedUserId = ""
        super.after()
        stopKoin()
    }
}

/** An episode of show s1 that the podcast server serves. */
val heartFailure = PodcastEpisodeRow(
    "e1", "s1", "Heart failure basics", null, null, "Cardiology Rounds", null, null, null, null, 0L, null
)

/**
 * Texts of the visible text views and Compose texts under [view]. Robolectric draws no frames, so a
 * Compose root is measured and laid out first (as the Compose test rule does) to show its latest state.
 */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewRootForTest -> view.measureAndLayoutForTest().let { semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode) }
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

private fun semanticsTexts(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        node.children.flatMap { semanticsTexts(it) }

/** Runs the main looper (the served answers arrive on other threads) until [activity] shows all of [wanted]. */
fun waitForTexts(activity: Activity, vararg wanted: String): List<String> {
    val shown = awaitTexts(activity) { shown -> wanted.all { w -> shown.any { it.contains(w) } } }
    assertTrue("${activity.javaClass.simpleName} shows: $shown", wanted.all { w -> shown.any { it.contains(w) } })
    return shown
}

/** Runs the main looper until the texts [activity] shows make [done] hold, for 60 s at most (a loaded CI machine once ran past 30 s); returns them. */
private fun awaitTexts(activity: Activity, done: (List<String>) -> Boolean): List<String> {
    var shown = emptyList<String>()
    val end = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        shown = texts(activity.window.decorView)
        if (done(shown)) return shown
        Thread.sleep(20)
    }
    return shown
}

/** A screen of the app to start the part's screens from, as the app's screens do. */
fun hostActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** Builds and shows the activity the part last started from [app], as Android would. */
fun launchStarted(app: Application, expected: Class<out Activity>): Activity {
    val intent = shadowOf(app).nextStartedActivity
    assertTrue("started: $intent", intent?.component?.className == expected.name)
    return Robolectric.buildActivity(expected, intent).setup().get()
}

/** Opens [heartFailure]'s page as the part routes to it, once it shows the served episode. */
fun openEpisodeDetails(app: Application): Activity {
    PodcastEpisodeDetailsActivity.start(hostActivity(), heartFailure)
    return launchStarted(app, PodcastEpisodeDetailsActivity::class.java).also { waitForTexts(it, "An overview of heart failure.") }
}

/** The device has an internet connection. */
fun setOnline(app: Application) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/** Lets the coroutines (IO, then main) and the database writes of what was done run until [done] holds. */
fun awaitUntil(done: suspend () -> Boolean): Boolean = runBlocking {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (withContext(Dispatchers.IO) { done() }) return@runBlocking true
        Thread.sleep(20)
    }
    false
}
