/*
 * Saves a drug page through its own Tools and Save buttons, then checks that the saved screen
 * lists it on its second page and that its row opens the page again. Before the drug screen is
 * built, the test installs the served database and copies the drug's JSON from the content server
 * into the main directory. The saved screen is built after the save, and the test polls until the
 * adapter exists and the drugs page shows the drug's name. Then it clicks that row and reads the
 * intent it starts.
 */
package com.raltelor.android.saved

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.StopKoin
import com.raltelor.android.activity.saved.views.SaveActivity
import com.raltelor.android.allViews
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.texts
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A drug page saved from its tools button (the drug cache store) is listed under the
 * saved items screen's Drugs tab, whose row opens the drug page again.
 */
@RunWith(AndroidJUnit4::class)
class SavedDrugTest {

    /**
     * Order 0 makes this the outer rule, so Koin is stopped only after the compose rule's own
     * teardown.
     */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()

    @After
    fun tearDown() = resetAdsKoinFlag()

    @Test
    fun aDrugSavedFromItsPageIsListedUnderDrugsAndOpensItsPage() {
        installServedDatabase()
        // The file's name, 1001.json, matches the drugContentId extra given to the drug screen
        // below.
        URL("http://${ContentServer.HOST}/pi/android/app/1001.json").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, "1001.json").outputStream().use { input.copyTo(it) }
        }
        val intent = Intent(app, DrugMonographMainActivity::class.java).putExtra("drugContentId", 1001).putExtra("drugName", "warfarin")
        Robolectric.buildActivity(DrugMonographMainActivity::class.java, intent).setup()
        compose.onNodeWithText("Tools").performClick()
        // Save is clicked only after Tools, since the test looks for it once Tools has been
        // pressed.
        compose.onNodeWithText("Save").performClick()

        val saved = Robolectric.buildActivity(SaveActivity::class.java).setup().get()
        val tabs = saved.findViewById<TabLayout>(R.id.tab_layout)
        // The Drugs page (the second tab).
        fun drugsPage(): View = (saved.saveViewModel.viewPagerAdapter.updateListenersMap[1] as Fragment).requireView()
        // On a time-out the message lists the tab names then shown.
        idleUntil(30_000, Duration.ofMillis(50), { "tabs: ${(0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }}" }) {
            saved.saveViewModel.isAdapterInitialized() && runCatching { "warfarin" in drugsPage().texts() }.getOrDefault(false)
        }
        // With only the drug saved, exactly these two tabs are expected, in this order.
        assertEquals(listOf("All", "Drugs"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The row that takes the click is the title's grandparent view.
        drugsPage().allViews().first { it.id == R.id.saved_title && (it as TextView).text == "warfarin" }
            .let { (it.parent.parent as View).performClick() }
        val page = shadowOf(saved).nextStartedActivity
        assertEquals(DrugMonographMainActivity::class.java.name, page.component!!.className)
        // A missing extra reads as 0, so the check fails unless the saved row passes 1001.
        assertEquals(1001, page.getIntExtra("drugContentId", 0))
    }
}
