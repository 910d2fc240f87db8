/*
 * Builds ReferenceMainActivity and the drug class browser from explicit intents over a database
 * installed from the content server. List titles are read by rendering each adapter row and taking
 * its first text. From the menu, a Calculators click is followed into CalcBrowseByClassActivity,
 * whose first class must start CalcTitleActivity with its folder id. The drug class test checks
 * that the first parent class starts BrowseByChildClassActivity with its parent id. Only Koin is
 * stopped between tests.
 */
package com.raltelor.android.reference

import android.app.Application
import android.content.Intent
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.ReferenceMainActivity
import com.raltelor.android.Settings
import com.raltelor.android.activity.calc.CalcBrowseByClassActivity
import com.raltelor.android.activity.calc.CalcTitleActivity
import com.raltelor.android.drugs.BrowseByChildClassActivity
import com.raltelor.android.drugs.BrowseByClassActivity
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.installServedDatabase
import com.raltelor.android.texts
import com.raltelor.android.view.FilterableSearchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The older reference menu lists its entries, with its filterable search action; Calculators opens the
 * calculator classes list, whose class opens its calculators. The drug classes list shows the
 * installed top classes; a parent class opens its child classes.
 */
@RunWith(RobolectricTestRunner::class)
class ReferenceMainTest {

    /**
     * Context for the activities' intents and for Settings.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Renders each row through getView with no recycled view and takes its first text, so titles
     * are what the row actually shows, not the item's toString.
     */
    private fun ListView.titles() = (0 until adapter.count).map { adapter.getView(it, null, this).texts().first() }

    @Test
    fun theMenuOpensTheCalculatorClasses() {
        installServedDatabase()
        // Both the session sign-in and the isLoggedin setting are in place before the menu is
        // built.
        signIn()
        Settings.singleton(app).saveSetting("isLoggedin", "1")
        val menu = Robolectric.buildActivity(ReferenceMainActivity::class.java, Intent(app, ReferenceMainActivity::class.java)).setup().get()
        val entries = menu.findViewById<ListView>(R.id.list)
        // Eight entries, in this exact order.
        assertEquals(listOf("Drugs", "Conditions", "Procedures", "Drug Interaction Checker", "Pill Identifier",
            "Calculators", "Formulary", "Directory"), entries.titles())
        // The toolbar's search item must use FilterableSearchView as its action view.
        assertTrue(menu.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView is FilterableSearchView)

        entries.performItemClick(null, entries.titles().indexOf("Calculators"), 0)
        val classes = Robolectric.buildActivity(CalcBrowseByClassActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        // The calculator list uses the platform android.R.id.list, unlike the menu's R.id.list.
        val list = classes.findViewById<ListView>(android.R.id.list)
        assertEquals(listOf("Cardiology", "General Medicine"), list.titles())
        list.performItemClick(null, 0, 0)
        val titles = shadowOf(classes).nextStartedActivity
        assertEquals(CalcTitleActivity::class.java.name, titles.component!!.className)
        // Position 0 is Cardiology, whose folder id must be 300; the 0 default makes a missing
        // extra fail.
        assertEquals(300, titles.getIntExtra("folderId", 0))
    }

    @Test
    fun theDrugClassesListOpensAClassChildren() {
        installServedDatabase()
        val classes = Robolectric.buildActivity(BrowseByClassActivity::class.java, Intent(app, BrowseByClassActivity::class.java)).setup().get()
        val list = classes.findViewById<ListView>(android.R.id.list)
        // Only the top-level classes are listed, in this order.
        assertEquals(listOf("Analgesics", "Anticoagulants", "Antiplatelet Agents", "Macrolides", "Statins"), list.titles())
        list.performItemClick(null, 0, 0)
        val children = shadowOf(classes).nextStartedActivity
        assertEquals(BrowseByChildClassActivity::class.java.name, children.component!!.className)
        // Position 0 is Analgesics, whose parent id must be 2; the 0 default makes a missing extra
        // fail.
        assertEquals(2, children.getIntExtra("parentId", 0))
    }
}
