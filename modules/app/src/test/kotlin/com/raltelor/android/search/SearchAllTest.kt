/*
 * Drives the older search flow under Robolectric, from the drug header to an opened result. Before
 * each test the drug content is installed, then the header activity for warfarin is built and its
 * search button is clicked. The search activity is built from the intent that click recorded. The
 * test then types a query, reads the list through the `titles` helper, switches the filter toggles
 * and taps rows, checking each intent the search screen starts. Koin is stopped after each test so
 * its global context does not carry into the next one.
 */
package com.raltelor.android.search

import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.ToggleButton
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.activity.drugs.DrugHeaderActivity
import com.raltelor.android.activity.search.SearchAllActivity
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.raltelor.android.drugs.DrugPagesTest
import com.raltelor.android.drugs.model.DrugMonographHeader
import com.raltelor.android.reference.ClinicalReferenceArticleActivity
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older drug header's search button opens the older search screen, which searches the installed
 * drug database's drugs, conditions and procedures as typed, narrows them by its filters, and opens a tapped result. */
@RunWith(RobolectricTestRunner::class)
class SearchAllTest {

    /**
     * The application context is used only to build the header's intent.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Reuses another test class's content setup, so this screen searches the same installed drug
     * database. It runs before each test, so the content exists before any activity reads it.
     */
    @Before
    fun installContent() = DrugPagesTest().installContent()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Reads positions 0 until count in adapter order and casts each item to CRData, so a row of
     * another type fails the test. The assertions depend on this order.
     */
    private fun ListView.titles() = (0 until adapter.count).map { (adapter.getItem(it) as CRData).title }

    @Test
    fun theDrugHeadersSearchFindsDrugsConditionsAndProceduresAndOpensAResult() {
        val headerIntent = Intent(app, DrugHeaderActivity::class.java)
            .putExtra("drugName", "warfarin").putExtra("header", DrugMonographHeader())
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        val header = Robolectric.buildActivity(DrugHeaderActivity::class.java, headerIntent).setup().get()
        // Robolectric records the started intent instead of launching it. The next line reads it,
        // and the search activity is built from it so it gets the same extras.
        header.findViewById<android.view.View>(R.id.searchImageButton).performClick()
        val next = shadowOf(header).nextStartedActivity
        val search = Robolectric.buildActivity(SearchAllActivity::class.java, next).setup().get()

        // Setting the text drives the search. The expected rows show that "c" matches both
        // "clarithromycin" and "Coumarelle", so matching ignores case, and the two drugs are
        // listed before the procedure.
        search.findViewById<EditText>(R.id.raltelorSEarchEditText).setText("c")
        val list = search.listView
        assertEquals(listOf("clarithromycin", "Coumarelle", "Cardioversion"), list.titles())

        // The list keeps the same ListView instance, so `list` still reads the refreshed rows
        // after the toggle.
        search.findViewById<ToggleButton>(R.id.ProceduresToggleButton).performClick()
        assertEquals(listOf("Cardioversion"), list.titles())
        list.performItemClick(null, 0, 0)
        val article = shadowOf(search).nextStartedActivity
        assertEquals(ClinicalReferenceArticleActivity::class.java.name, article.component!!.className)
        val opened = article.getSerializableExtra("article") as ClinicalReferenceArticle
        // The three fields are compared as one list, so a failure shows all of them together.
        assertEquals(listOf(1101, "Cardioversion", 1), listOf(opened.articleId, opened.title, opened.type))

        // After this second toggle the row order is not asserted, so Coumarelle's position is
        // looked up by its title.
        search.findViewById<ToggleButton>(R.id.DrugsToggleButton).performClick()
        list.performItemClick(null, list.titles().indexOf("Coumarelle"), 0)
        val drug = shadowOf(search).nextStartedActivity
        assertEquals(DrugMonographMainActivity::class.java.name, drug.component!!.className)
        // getIntExtra falls back to 0, so a missing id shows up as 0 rather than as an exception.
        assertEquals(listOf(1001, "Coumarelle"), listOf(drug.getIntExtra("drugContentId", 0), drug.getStringExtra("drugName")))
    }
}
