/*
 * Starts two local HTTPS servers and makes the JVM trust both of their certificates. It stores two
 * slides on the site server and an article whose body links to them on the article server. The
 * article is opened through ArticleLauncher, its link is clicked on the Compose screen, and the
 * started intent is checked for the viewer class and manifest URL. The viewer is then launched and
 * its ViewPager is polled for the first slide's texts, scrolled forward, and polled for the
 * second. Last, the site's request log is polled until both slide images have been requested.
 */
package com.raltelor.android.slideshow

import android.app.Activity
import android.content.Intent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performFirstLinkClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.raltelor.android.R
import com.raltelor.android.article.ArticleLauncher
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.shows
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.time.Duration
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.aitopics.AITopicsServer
import stubs.articleserver.ArticleServer
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

/**
 * This path is used by the server setup, the link in the article body, the expected viewer URL and
 * the image-request check, so changing it here keeps all four in step.
 */
private const val SLIDESHOW = "features/slideshow/heart-health-in-pictures"

/**
 * A slideshow: link in an article, handled by the articles part, opens the app's slideshow
 * viewer, which shows the slides the site serves (stubs/aitopics-server at www.raltelor.com, the site's host,
 * which src/test/resources/hosts maps to 127.0.19.1; the article from stubs/articleserver at 127.0.0.6).
 */
@RunWith(AndroidJUnit4::class)
class SlideshowViewerTest {

    /**
     * The empty rule launches no activity of its own. It attaches to the Compose content of
     * whichever activity the scenario starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun aSlideshowLinkInAnArticleOpensTheViewerOnTheServedSlidesAndPagesToTheNext() {
        // The pair's order matters: first the article server, then the site server.
        val (articles, site) = startServers()
        site.putSlideshow(SLIDESHOW, listOf(
            AITopicsServer.Slide("Blood pressure", "Check it twice a year.", png()),
            AITopicsServer.Slide("Cholesterol", "Statins lower LDL.", png())
        ))
        // The guid is both the article's key on the server and the last part of its URL.
        val guid = "slide12345xyz"
        val url = "https://www.articles.example/viewarticle/article-$guid"
        articles.putArticle(
            guid,
            buildJsonObject {
                put("ss_field_guid", guid)
                put("ss_field_title", "Heart health")
                put("metadata", buildJsonObject { put("contentType", "News") })
                put("components", buildJsonArray {
                    add(buildJsonObject {
                        put("type", "text")
                        // The slideshow scheme wraps the site URL. The viewer later receives the
                        // inner URL with "&responsetype=manifest" added after "isEditorial=1".
                        put("body", "<a href=\"slideshow://https://www.raltelor.com/$SLIDESHOW?isEditorial=1\">Heart health in pictures</a>")
                    })
                })
            },
            mapOf("ss_field_publishing_properties_primary_url" to url)
        )
        // A plain Activity is enough as a starting point. Robolectric records the intent it starts
        // instead of launching it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Creating the launcher is what starts the article; its intent is read from the host's
        // shadow on the next line.
        ArticleLauncher(host, url, title = "Heart health")

        // use() closes the article scenario after the block. The block returns the intent it
        // captured, which needs a var because onActivity returns nothing.
        val viewer = ActivityScenario.launch<ArticleActivity>(shadowOf(host).nextStartedActivity).use { article ->
            compose.waitUntilShown { compose.shows("Heart health in pictures") }
            compose.onNodeWithText("Heart health in pictures").performFirstLinkClick()
            compose.waitForIdle()
            var started: Intent? = null
            article.onActivity { started = shadowOf(it).nextStartedActivity }
            // The !! fails the test if the link click started no activity.
            started!!
        }
        assertEquals(SlideshowViewer::class.java.name, viewer.component!!.className)
        // The expected URL is the link's inner URL plus "&responsetype=manifest".
        assertEquals("https://www.raltelor.com/$SLIDESHOW?isEditorial=1&responsetype=manifest", viewer.getStringExtra("slideshowUrl"))

        ActivityScenario.launch<SlideshowViewer>(viewer).use { scenario ->
            scenario.onActivity { activity ->
                val pager = activity.findViewById<ViewPager>(R.id.slideshow_pager)
                // The slides arrive over real sockets, so the test polls every 100 ms instead of
                // idling once.
                idleUntil(step = Duration.ofMillis(100)) { pager.currentPageTexts() == listOf("Blood pressure", "Check it twice a year.") }

                // Scrolls forward one page, as a swipe would.
                pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null)
                idleUntil(step = Duration.ofMillis(100)) { pager.currentPageTexts() == listOf("Cholesterol", "Statins lower LDL.") }
            }
            // The pager loads both slides' images at once, in either order.
            idleUntil(step = Duration.ofMillis(100)) {
                // Reads the request list while holding the server's monitor. Both slide indexes, 0
                // and 1, must appear as request path endings.
                synchronized(site) { listOf(0, 1).all { n -> site.requests.any { it.endsWith("$SLIDESHOW/slides/$n") } } }
            }
        }
    }

    /** The texts of the page the pager shows (or scrolls to): the one at its current item's place. */
    private fun ViewPager.currentPageTexts(): List<String> =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it.left == currentItem * width }?.texts().orEmpty()

    /** A small PNG, a slide's image. */
    private fun png(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** Both servers, each under its production host names; this JVM trusts both their certificates. */
    private fun startServers(): Pair<ArticleServer, AITopicsServer> {
        // The truststore files read below are expected in this directory, relative to the working
        // directory.
        val target = File("target").apply { mkdirs() }
        val articles = ArticleServer(listOf("www.articles.example", "api.articles.example", "profreg.articles.example"))
            .start(InetAddress.getByName("127.0.0.6"), 443).also { it.trustThisServer(target) }
        // Both servers listen on port 443 at the addresses the hosts file gives their names.
        val site = AITopicsServer(listOf("www.raltelor.com")).start(InetAddress.getByName("127.0.19.1"), 443)
            .also { it.trustThisServer(target) }
        val password = "changeit".toCharArray()
        // The site's truststore is the base of the merged store and shares its password.
        val trust = KeyStore.getInstance("PKCS12").apply { File(target, "ai-topics-test-truststore.p12").inputStream().use { load(it, password) } }
        // The article store has its own password. Only its root entry is copied, so the merged
        // store trusts both servers.
        KeyStore.getInstance("PKCS12").apply { File(target, "articles-test-truststore.p12").inputStream().use { load(it, "articles-test".toCharArray()) } }
            .let { trust.setCertificateEntry("articles-test-root", it.getCertificate("articles-test-root")) }
        // An absolute path keeps the property independent of the working directory at the time it
        // is read.
        val both = File(target, "slideshow-test-truststore.p12").absoluteFile
        both.outputStream().use { trust.store(it, password) }
        // Covers code that builds its SSL context from the system truststore after this point.
        System.setProperty("javax.net.ssl.trustStore", both.path)
        // The JVM's HTTPS connections (the viewer's, Glide's) keep the default factory made with what it trusted first.
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }.trustManagers
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }.socketFactory)
        return articles to site
    }
}
