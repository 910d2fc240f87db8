/*
 * Starts the definition and reference-book activities directly, each with a ContentItem in the
 * extra that the calculator SDK's ContentItemActivity reads. The definition item carries one
 * more-info section whose heading and text must appear. The reference item names an HTML source.
 * Its file URL must be loaded into the single WebView, and its page view must be the last call
 * that Analytics tracked.
 */
package com.raltelor.android.calc

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.adobe.mobile.Analytics
import com.raltelor.android.activity.calc.RaltelorDefinitionActivity
import com.raltelor.android.activity.calc.RaltelorReferenceBookActivity
import com.raltelor.android.allViews
import com.raltelor.android.texts
import com.welrafen.qxcalculator.activities.contentItems.ContentItemActivity
import com.welrafen.qxcalculator.managers.FileHelper
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.model.contentItems.common.MoreInfoSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The calculator SDK's definition and reference-book items, started with their content item as
 * the SDK starts them: the definition screen shows the item's text, the reference book its page and sends its
 * page view through the app's Omniture override (site app-msp).
 */
@RunWith(RobolectricTestRunner::class)
class DefinitionAndReferenceBookTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * setup() runs create, start and resume, so the screen is laid out before it is read.
     */
    private fun <T : Activity> start(screen: Class<T>, item: ContentItem): T = Robolectric.buildActivity(
        screen, Intent(ApplicationProvider.getApplicationContext(), screen).putExtra(ContentItemActivity.KEY_EXTRA_CONTENT_ITEM, item)
    ).setup().get()

    @Test
    fun theDefinitionShowsItsTextAndTheReferenceBookItsPageWithItsPageView() {
        val definition = start(RaltelorDefinitionActivity::class.java, ContentItem("def-bmi").apply {
            name = "Body Mass Index"
            moreInfoSections = listOf(MoreInfoSection("Definition", "Weight divided by the square of height."))
        })
        val texts = definition.window.decorView.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Definition", "Weight divided by the square of height.")))

        val item = ContentItem("ref-acls").apply { name = "ACLS"; moreInfoSource = "book.html" }
        val book = start(RaltelorReferenceBookActivity::class.java, item)
        val page = book.window.decorView.allViews().filterIsInstance<WebView>().single()
        assertEquals("file://" + FileHelper.getInstance().getResourceFolderPathForContentItem(item) + "book.html", shadowOf(page).lastLoadedUrl)
        // The book is started after the definition, so its page view is the newest tracked call.
        // isAction false marks a page view rather than an action. The name joins calc/ with the
        // item id, and the pvid must match the one the book holds.
        val pageView = Analytics.getTrackedCalls().last()
        assertFalse(pageView.isAction)
        assertEquals("calc/ref-acls", pageView.name)
        assertEquals("app-msp", pageView.contextData["wapp.site"])
        assertEquals(book.mPvid, pageView.contextData["wapp.pvid"])
    }
}
