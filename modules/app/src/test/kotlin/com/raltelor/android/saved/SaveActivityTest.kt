/*
 * Seeds four kinds of saved content through the app's own save paths, then opens the saved screen
 * and checks its All page. The article goes into the article save store, the video onto the local
 * HTTPS server, the calculator through the save view model and the podcast episode into the room
 * database. The companion starts that server once before the class's tests, and tearDown stops
 * Koin after each test. The test waits for all four titles and checks the tab names, then opens
 * two rows and reads the intents they start. Last it enters edit mode, removes two rows and checks
 * that each store no longer holds them.
 */
package com.raltelor.android.saved

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.calc.CalcArticleActivity
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.activity.saved.viewmodel.QxSaveViewModel
import com.raltelor.android.activity.saved.views.SaveActivity
import com.raltelor.android.activity.webviews.repositories.SaveUrlArticleManager
import com.raltelor.android.allViews
import com.raltelor.android.article.ArticleSaveUrlManager
import com.raltelor.android.cache.Cache
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.texts
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import java.io.File
import java.net.InetAddress
import java.security.Security
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.conscrypt.Conscrypt
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.aitopics.AITopicsServer
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

private const val ARTICLE_URL = "https://www.articles.example/viewarticle/statins-elderly-1001"

/**
 * The saved items screen (declared in the manifest; no built screen routes to it)
 * lists an article saved through the articles' save, a video saved on the site (its service is the
 * stand-in stubs/aitopics-server at the production host, which src/test/resources/hosts maps to
 * 127.0.19.1), a calculator saved by the calculator screen's save button and a saved podcast episode;
 * a row opens its item; in edit mode items are removed.
 */
@RunWith(AndroidJUnit4::class)
class SaveActivityTest {
    companion object {
        /**
         * Set in startServer before any test runs and closed in stopServer; the test uses it to
         * seed a video and to read the videos still saved.
         */
        private lateinit var server: AITopicsServer

        /**
         * The program's start builds the shared HTTP client (RetrofitUtil, through the meta survey's module) with
         * what the JVM trusts then: the stand-in starts on the tests' TLS provider, and is trusted, before it.
         */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Position 1 puts Conscrypt ahead of every other installed security provider, so TLS
            // set up after this line, including the server's, uses it.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
            // The server answers for the listed host on the loopback address and port 443;
            // trustThisServer writes into the target directory, which mkdirs creates first if it
            // is absent.
            server = AITopicsServer(listOf("www.raltelor.com"))
                .start(InetAddress.getByName("127.0.19.1"), 443)
                .also { it.trustThisServer(File("target").apply { mkdirs() }) }
        }

        /**
         * Runs once after the class's last test, because the server is shared by every test in the
         * class.
         */
        @JvmStatic
        @AfterClass
        fun stopServer() = server.close()
    }

    private val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()

    @After
    fun tearDown() {
        // The global Koin context is cleared after each test so the next application start can
        // register its modules again; the ads flag is reset with it.
        stopKoin()
        resetAdsKoinFlag()
    }

    /** The rows of the screen's first page (All). */
    private fun allPage(activity: SaveActivity): View =
        (activity.saveViewModel.viewPagerAdapter.updateListenersMap[0] as Fragment).requireView()

    /**
     * Polls every 50 ms for up to 30 seconds until the adapter exists and the condition holds for
     * the All page's texts. runCatching turns a page not yet built into false, or into a null in
     * the failure message. That covers requireView throwing and a missing map entry failing the
     * cast.
     */
    private fun waitForAll(activity: SaveActivity, message: String, condition: (List<String>) -> Boolean) =
        idleUntil(30_000, Duration.ofMillis(50), { "$message: ${runCatching { allPage(activity).texts() }.getOrNull()}" }) {
            activity.saveViewModel.isAdapterInitialized() && runCatching { condition(allPage(activity).texts()) }.getOrDefault(false)
        }

    /**
     * Matches the exact title text and clicks the delete button in the title's grandparent row;
     * with no such title, first throws NoSuchElementException.
     */
    private fun removeRow(activity: SaveActivity, title: String) {
        val row = allPage(activity).allViews().first { it.id == R.id.saved_title && (it as android.widget.TextView).text == title }
        (row.parent.parent as View).findViewById<View>(R.id.delete_saved_item).performClick()
    }

    @Test
    fun listsTheSavedItemsOpensOneAndRemovesThem() {
        // Robolectric's default network lacks the internet capability that Util.isOnline looks for.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Only the active network gets the capability, so the online check is asked about that
        // network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Settings.singleton(app).saveSetting("pref_cookie_string", "med_session=s1")
        // This item exists only on the server, so it reaches the list through the screen's network
        // load, unlike the three items saved locally below.
        server.saveVideo(7, "https://www.raltelor.com/viewarticle/knee-injection-7", "Knee injection technique", "7")
        // The article is saved under ARTICLE_URL, the same URL that the opened intent's extra_url
        // and isContentSaved are checked against later.
        ArticleSaveUrlManager(app).toggleSaveContent(
            ARTICLE_URL, "1001", "Statins in the elderly", Cache.NEWS, "Dec 17, 2026", "", "", "1001", false, false
        )
        // The calculator screen's save button keeps the calculator (QxSaveViewModel).
        QxSaveViewModel().onOptionsItemSelected(app, ContentItem("calc-bmi").apply { name = "Body Mass Index" })
        // Set to the same value as the user id passed to updateEpisodeSaveStatus below.
        PodcastUtil.encryptedUserId = "u1"
        // runBlocking keeps the test waiting until the insert and the save flag are both written,
        // so the episode is stored before the screen is built.
        runBlocking(Dispatchers.IO) {
            PodcastRoomDatabase.getEpisodesRepository(app).apply {
                insert(PodcastEpisodeRow("e1", "s1", "Heart failure update", null, null, "Cardiology Rounds", null, null, null, null, 0L, null))
                updateEpisodeSaveStatus("e1", "u1", true)
            }
        }

        // setup() drives the screen through create, start and resume, so its load of saved items
        // begins here.
        val activity = Robolectric.buildActivity(SaveActivity::class.java).setup().get()
        waitForAll(activity, "saved items") {
            it.containsAll(listOf("Statins in the elderly", "Body Mass Index", "Knee injection technique", "Heart failure update"))
        }
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        assertEquals(listOf("All", "Calculators", "News", "Video", "Podcasts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        allPage(activity).allViews().first { it.id == R.id.saved_title && (it as android.widget.TextView).text == "Statins in the elderly" }
            .let { (it.parent.parent as View).performClick() }
        // nextStartedActivity hands back and consumes the most recent start, so each click's
        // intent is read straight after that click.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, opened.component!!.className)
        assertEquals(ARTICLE_URL, opened.getStringExtra("extra_url"))
        allPage(activity).allViews().first { it.id == R.id.saved_title && (it as android.widget.TextView).text == "Body Mass Index" }
            .let { (it.parent.parent as View).performClick() }
        val calculator = shadowOf(activity).nextStartedActivity
        assertEquals(CalcArticleActivity::class.java.name, calculator.component!!.className)
        assertEquals("calc-bmi", (calculator.getSerializableExtra("article") as CalcArticle).calcId)

        // Edit mode: each row gets its remove button.
        activity.delete.performClick()
        // Edit mode may show its buttons after a redraw, so the test waits for any visible remove
        // button before clicking one.
        waitForAll(activity, "remove buttons") { allPage(activity).allViews().any { it.id == R.id.delete_saved_item && it.visibility == View.VISIBLE } }
        removeRow(activity, "Statins in the elderly")
        // Also requiring the episode to still be listed shows the page has redrawn with what
        // remains, not that it is empty in the middle of a load.
        waitForAll(activity, "article removed") { "Statins in the elderly" !in it && "Heart failure update" in it }
        assertFalse(SaveUrlArticleManager(app).isContentSaved(ARTICLE_URL))

        removeRow(activity, "Knee injection technique")
        waitForAll(activity, "video removed") { "Knee injection technique" !in it && "Heart failure update" in it }
        // Removing the video must reach the server too, so the server is left with no saved video.
        assertEquals(emptyList<String>(), server.activeSavedVideos())
    }
}
