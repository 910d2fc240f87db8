/*
 * Walks the reference browser by building each activity from the intent the one before it queued.
 * A bare ComponentActivity navigates through NavigationProvider, then the folder, title and
 * article activities follow in turn. Lists are read and clicked through their adapters, and the
 * article's section text is read as a Spanned for its image and cross-link spans. Both tests first
 * put the content database on disk. Articles and images come from the single ContentServer held
 * lazily in the companion, which ClinicalReferenceInstallationTest also reads.
 */
package com.raltelor.android.reference

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.homescreen.home_nav_tray.helpers.NavigationProvider
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.util.NavConstants
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.reference.style.CrossLinkClickableSpan
import com.raltelor.android.texts
import com.raltelor.android.util.Util
import com.raltelor.stubs.content.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * The tray's Conditions entry opens the reference's folders; a folder its titles; a title
 * its article, downloaded from the content server, with its table of contents, and a section with its
 * table, figure (its image from the server) and a cross link to another article.
 */
@RunWith(RobolectricTestRunner::class)
class ClinicalReferenceTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The folder and title activities both use R.id.list, so one helper serves both.
     */
    private fun list(activity: android.app.Activity) = activity.findViewById<ListView>(R.id.list)
    /**
     * Titles come from each adapter item's toString, not from rendered rows.
     */
    private fun ListView.titles() = (0 until adapter.count).map { adapter.getItem(it).toString() }
    /**
     * Clicks the adapter position of the first item whose toString equals title.
     */
    private fun ListView.open(title: String) = performItemClick(null, titles().indexOf(title), 0)
    /**
     * Only rows laid out as children are searched, so the section must be on screen; first throws
     * if no row holds the title.
     */
    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }.first { title in it.texts() }

    @Test
    fun conditionsOpenAnArticleWithItsSections() {
        // Reading content starts the server if no earlier test has.
        val server = content
        // The installed content database (the onboarding's download)
        DatabaseHelper.file().apply { parentFile!!.mkdirs() }.outputStream().use { out ->
            URL("http://${ContentServer.HOST}/pi/android/app/${ContentServer.DATABASE}").openStream().use { it.copyTo(out) }
        }
        // Any activity works as the starting context for NavigationProvider; the intent it queues
        // opens the folders.
        val home = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The conditions entry carries only its id, while the procedures entry below also passes a
        // folder nid.
        NavigationProvider.navigateTo(home, NavItem(id = NavConstants.NAV_CONDITION_ID))

        val folders = Robolectric.buildActivity(ClinicalReferenceFolderActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(listOf("Cardiology", "Neurology"), list(folders).titles())
        list(folders).open("Cardiology")

        val titles = Robolectric.buildActivity(ClinicalReferenceTitleActivity::class.java, shadowOf(folders).nextStartedActivity).setup().get()
        assertEquals(listOf("Heart Failure", "Hypertension"), list(titles).titles())
        list(titles).open("Hypertension")

        val article = Robolectric.buildActivity(ClinicalReferenceArticleActivity::class.java, shadowOf(titles).nextStartedActivity).setup().get()
        val toc = article.findViewById<RecyclerView>(R.id.articleSections)
        // The article loads asynchronously, so the table of contents is polled until the title,
        // author line and both section headings appear.
        idleUntil { toc.texts().containsAll(listOf("Hypertension", "Ada Lindqvist, MD", "Overview", "Workup")) }
        // The article is requested from the content server as an xml file named by its id.
        assertTrue(server.requests().contains("/pi/android/app/reference/1001.xml"))

        // Clicking a row shows that section in R.id.section_content within the same activity.
        toc.row("Workup").performClick()
        val section = article.findViewById<TextView>(R.id.section_content)
        val text = section.text.toString()
        // The table is flattened to text: its caption line, then the header and each row, with
        // cells joined by " | ".
        assertTrue(text, text.contains("Blood pressure stages\nStage | Systolic (mm Hg)\nElevated | 120-129"))
        assertTrue(text, text.contains("Figure: Cuff placement on the upper arm"))
        // The figure's image, from the file the figure names (a 3x2 GIF), shows over its caption
        idleUntil { (section.text as Spanned).getSpans(0, section.text.length, ImageSpan::class.java).isNotEmpty() }
        // single() requires exactly one image span in the section; its drawable must be a
        // BitmapDrawable to read the size.
        val image = ((section.text as Spanned).getSpans(0, section.text.length, ImageSpan::class.java).single().drawable as BitmapDrawable).bitmap
        assertEquals(listOf(3, 2), listOf(image.width, image.height))
        assertTrue(server.requests().contains("/pi/android/app/reference/1001-f1.gif"))

        // Back must leave the article open and return to its table of contents, since toc and
        // section are used again below.
        article.onBackPressedDispatcher.onBackPressed()
        toc.row("Overview").performClick()
        // The Overview section must hold exactly one cross link.
        val link = (section.text as Spanned).getSpans(0, section.text.length, CrossLinkClickableSpan::class.java).single()
        // Calling onClick with the section view fires the link without a touch event; the intent
        // it starts carries the target article as a serializable extra.
        link.onClick(section)
        val next = shadowOf(article).nextStartedActivity
        // The link leads to article 1002, another article than the 1001 opened above.
        assertEquals(1002, (next.getSerializableExtra("article") as ClinicalReferenceArticle).articleId)
    }

    /** The tray's Procedures entry (the procedures' folder) opens Cardioversion, served and readable. */
    @Test
    fun proceduresOpenCardioversion() {
        // Here the database comes from the shared installServedDatabase helper instead of the
        // inline copy above.
        installServedDatabase()
        val home = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Procedures need the folder id from Util.getFolderIdForProcedures as nid, unlike the
        // conditions entry.
        NavigationProvider.navigateTo(home, NavItem(id = NavConstants.NAV_PROCEDURE_ID, nid = Util.getFolderIdForProcedures(home)))

        val folders = Robolectric.buildActivity(ClinicalReferenceFolderActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        list(folders).open("Cardiac Procedures")
        val titles = Robolectric.buildActivity(ClinicalReferenceTitleActivity::class.java, shadowOf(folders).nextStartedActivity).setup().get()
        assertEquals(listOf("Cardioversion"), list(titles).titles())
        list(titles).open("Cardioversion")

        val article = Robolectric.buildActivity(ClinicalReferenceArticleActivity::class.java, shadowOf(titles).nextStartedActivity).setup().get()
        val toc = article.findViewById<RecyclerView>(R.id.articleSections)
        // On a failed wait, the message lists the screen's texts and the server's requests.
        idleUntil(message = { "article shows ${article.window.decorView.texts()} after ${content.requests()}" }) {
            toc.texts().containsAll(listOf("Cardioversion", "Overview", "Technique"))
        }
        toc.row("Technique").performClick()
        val text = article.findViewById<TextView>(R.id.section_content).text.toString()
        assertTrue(text, text.contains("a shock timed to the R wave"))
    }

    companion object {
        /**
         * Lazy, so the server starts once per JVM on first use by either test class; nothing
         * closes it between tests, and the shutdown hook closes it when the JVM exits.
         */
        val content: ContentServer by lazy {
            ContentServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { it.close() }) }
        }
    }
}
