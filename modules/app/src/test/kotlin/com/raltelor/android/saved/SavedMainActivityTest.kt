/*
 * Reaches the older saved screen from the old home's Saved menu entry and checks its list, opening
 * and deleting. It first downloads the database and calculators files into the main directory and
 * signs in. It stores a drug and a news item through CacheManager and saves a calculator by
 * clicking the favourite menu item on a calculator screen. The list is read by asking the adapter
 * for every row view. The last row, the calculator, is opened and then deleted in edit mode. The
 * fixed screen size qualifiers give every run the same layout.
 */
package com.raltelor.android.saved

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.RaltelorMain
import com.raltelor.android.activity.calc.CalcArticleActivity
import com.raltelor.android.activity.calc.RaltelorCalculatorActivity
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.activity.saved.SavedMainActivity
import com.raltelor.android.cache.Cache
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.cache.DrugCache
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.texts
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The old home's Saved menu entry opens the older saved screen, which lists a saved drug page,
 * a saved news article and a calculator saved with the calculator screen's save button, each under its header;
 * a calculator row opens it; in edit mode a row's delete button removes it from the list and from the store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SavedMainActivityTest {

    @After
    fun tearDown() {
        // The global Koin context is cleared after the test so a later application start can
        // register its modules again.
        stopKoin()
    }

    @Test
    fun theOldHomeSavedEntryListsOpensAndRemovesSavedItems() {
        // Read only for the side effect of initializing that property; the value is unused.
        ClinicalReferenceTest.content
        for (name in listOf(ContentServer.DATABASE, ContentServer.CALCULATORS)) {
            URL("http://${ContentServer.HOST}/pi/android/app/$name").openStream().use { input ->
                File(Constants.DIRECTORY_MAIN, name).apply { parentFile!!.mkdirs() }.outputStream().use { input.copyTo(it) }
            }
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        signIn()
        // Both items are stored with isSaved set, so the saved screen lists them under their
        // headers.
        CacheManager(app).addCache(DrugCache().apply { contentId = 101; drugName = "Atorvastatin"; isSaved = true })
        CacheManager(app).addCache(Cache().apply {
            url = "https://www.raltelor.com/viewarticle/1001"; title = "New Guidance on Statin Therapy"; time = "Dec 18, 2026"; isSaved = true
        })
        val opened = Intent(app, CalcArticleActivity::class.java).putExtra("article", CalcArticle().apply { calcId = "calc-bmi" })
        val article = Robolectric.buildActivity(CalcArticleActivity::class.java, opened).setup().get()
        // The calculator screen is built from the intent the article screen started, so it gets
        // the extras that screen passes on.
        val calculator = Robolectric.buildActivity(RaltelorCalculatorActivity::class.java, shadowOf(article).nextStartedActivity).setup().get()
        shadowOf(calculator).clickMenuItem(R.id.action_fave)

        val home = Robolectric.buildActivity(RaltelorMain::class.java, Intent(app, RaltelorMain::class.java)).setup().get()
        shadowOf(home).clickMenuItem(R.id.action_save)
        // Reads started intents until one targets the saved screen, skipping any that the home
        // started first; with none left, first throws.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == SavedMainActivity::class.java.name }
        val saved = Robolectric.buildActivity(SavedMainActivity::class.java, started).setup().get()
        val list = saved.findViewById<ListView>(android.R.id.list)
        // getView is called with no view to reuse, so each call builds fresh rows from the
        // adapter's current data.
        fun rows() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        // Empty texts are dropped, so only headers, titles and the news item's date are compared,
        // in list order.
        assertEquals(listOf("Drugs, OTCs & Herbals", "Atorvastatin", "News", "New Guidance on Statin Therapy", "Dec 18, 2026",
            "Calculators", "Body Mass Index"), rows().flatMap { it.texts() }.filter { it.isNotEmpty() })

        // The last row holds the calculator, the last item under the last header.
        rows().last().performClick()
        val openedFromSaved = shadowOf(saved).nextStartedActivity
        assertEquals(CalcArticleActivity::class.java.name, openedFromSaved.component!!.className)
        assertEquals("calc-bmi", (openedFromSaved.getSerializableExtra("article") as CalcArticle).calcId)

        // The toggle puts the list in edit mode, which shows each row's delete button.
        shadowOf(saved).clickMenuItem(R.id.action_saved_toggle)
        val delete = rows().last().findViewById<View>(R.id.deleteButton)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        // The date text is filtered out here, so only headers and titles are compared after the
        // deletion.
        assertEquals(listOf("Drugs, OTCs & Herbals", "Atorvastatin", "News", "New Guidance on Statin Therapy"),
            rows().flatMap { it.texts() }.filter { it.isNotEmpty() && it != "Dec 18, 2026" })
        // Deletion must also empty the calculator store, not only the list.
        app.contentResolver.query(CalcArticle.CalcArticles.CONTENT_URI, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }
}
