package com.welrafen.podcasts.ui.hub

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.R
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicDialogFragment
import com.welrafen.podcasts.ui.PodcastServerRule
import com.welrafen.podcasts.ui.waitForTexts
import java.time.Duration

/** The podcast hub, hosted as the app hosts it, shows the featured episodes the podcast server serves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastHubTest {
    @get:Rule
    val podcasts = PodcastServerRule()

    /** The hub as the app hosts it, given [intent]. */
    private fun launchHub(intent: Intent? = null) = Robolectric.buildActivity(TestPodcastHost::class.java, intent).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        it.setup()
    }

    /** Texts of the text views under [view] (ScreenTestSupport's, which lays the Compose topics row out first, once missed the featured row). */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the hub and runs the main looper until it shows [wanted] (60 s at most); closes it, giving what it showed. */
    private fun openHubUntil(wanted: String): List<String> {
        val controller = launchHub()
        val root = controller.get().window.decorView
        var shown = emptyList<String>()
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = texts(root)
            if (wanted in shown) break
            Thread.sleep(20)
        }
        controller.pause().stop().destroy()
        return shown
    }

    @Test
    fun theHubShowsTheServedFeaturedEpisodes() {
        val shown = openHubUntil("New trials")
        assertTrue("hub shows: $shown", "New trials" in shown)
    }

    @Test
    fun aPodcastLinkGivenToTheHubOpensTheShowsPage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TestPodcastHost::class.java)
            .putExtra("deepLinkUri", "podcast://s2")
        val controller = launchHub(intent)
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(PodcastShowDetailsActivity::class.java.name, started?.component?.className)
        assertEquals("s2", started.getParcelableExtra<PodcastShowRow>("podcastShow")?.id)
        // Its loads end with it, so that none runs on into the next test's database and server.
        controller.pause().stop().destroy()
    }

    @Test
    fun aRecreatedHubKeepsOneEntrySoBackLeavesIt() {
        val controller = launchHub()
        shadowOf(Looper.getMainLooper()).idle()
        // A rotation: the fragment manager restores the hub entry.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val hub = controller.get()

        assertEquals(1, hub.supportFragmentManager.backStackEntryCount)
        // The restored hub's topics 'View All' still opens the topic filter sheet.
        (hub.supportFragmentManager.findFragmentById(R.id.container) as PodcastHubFragment).onViewAllTopics()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hub.supportFragmentManager.findFragmentById(R.id.container) is PodcastFilterShowsByTopicDialogFragment)
        hub.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        hub.onBackPressedDispatcher.onBackPressed()
        assertTrue("back from the hub leaves it", hub.isFinishing)
        controller.pause().stop().destroy()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun viewAllTopicsOpensTheTopicFilterSheet() {
        val controller = launchHub()
        val hub = controller.get()
        val viewAll = hub.getString(R.string.view_all)

        // The topics row's own "View All" (Compose), with the hub's list laid out as a tall screen shows it.
        var tap: (() -> Boolean)? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val list = views(hub.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.podcast_episodes_list }
            list?.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list?.layout(0, 0, list.width, 20000)
            tap = views(hub.window.decorView).filterIsInstance<ViewRootForTest>().flatMap {
                it.measureAndLayoutForTest(); nodes(it.semanticsOwner.unmergedRootSemanticsNode)
            }.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == viewAll } == true &&
                n.config.getOrNull(SemanticsActions.OnClick) != null }?.config?.get(SemanticsActions.OnClick)?.action
            if (tap != null) break
            Thread.sleep(20)
        }
        assertTrue("no topics 'View All' in the hub", tap != null)
        tap!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(hub.supportFragmentManager.findFragmentById(R.id.container) is PodcastFilterShowsByTopicDialogFragment)
        waitForTexts(hub, hub.getString(R.string.title_Search_Health_Topics), "Allergy & Clinical Immunology", "Cardiology")
        controller.pause().stop().destroy()
    }
}
