/*
 * Opens the drug list, taps warfarin and waits for the monograph's section list to show Adverse
 * Effects. It taps that section and builds the section activity from the intent the tap started.
 * Compose checks then confirm the section's title appears at least twice, its lines show, and
 * scrolling the vertical list reaches the next section, Contraindications. Before each test the
 * startup provider is started, the served database is installed and 1001.json is copied from the
 * content stub into Constants.DIRECTORY_MAIN.
 */
package com.raltelor.android.drugs

import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.StopKoin
import com.raltelor.android.allViews
import com.raltelor.android.conversationalai.startManifestStartupProvider
import com.raltelor.android.drugs.details.views.DrugDetailsActivity
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.shows
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A section tapped on a drug's page opens the Compose section page at that section, with the
 * sections after it below (infinite scroll), read from the installed monograph. */
@RunWith(RobolectricTestRunner::class)
class DrugDetailsComposeTest {

    /**
     * This is not a rule on its own; the chain below runs it inside StopKoin.
     */
    private val compose = createEmptyComposeRule()

    /**
     * StopKoin is the outer rule, so it starts before the compose rule and ends after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StopKoin()).around(compose)

    @Before
    fun installContent() {
        // The smart prompts' core takes its context from the manifest's startup provider, as on a device.
        startManifestStartupProvider()
        installServedDatabase()
        // The monograph for content id 1001 is fetched over plain HTTP from the content stub host
        // and written as 1001.json in DIRECTORY_MAIN.
        URL("http://${ContentServer.HOST}/pi/android/app/1001.json").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, "1001.json").outputStream().use { input.copyTo(it) }
        }
    }

    @Test
    fun aTappedSectionOpensTheScrollingSectionPage() {
        val list = Robolectric.buildActivity(IndexedDrugListActivity::class.java).setup().get()
        val listView = list.findViewById<ListView>(android.R.id.list)
        // Names are read from the adapter, so the click position is warfarin's index and not a
        // fixed row.
        val names = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }
        listView.performItemClick(null, names.indexOf("warfarin"), 0)
        val page = Robolectric.buildActivity(DrugMonographMainActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val sections = page.findViewById<RecyclerView>(R.id.drug_sections_list)
        // Sections fill in asynchronously; the wait uses 100 ms steps, and its message lists the
        // section texts shown so far.
        idleUntil(step = Duration.ofMillis(100), message = { "sections shown: ${sections.texts()}" }) {
            sections.texts().contains("Adverse Effects")
        }
        // The TextView is found among all descendants of the list by its text, and that view
        // itself is clicked.
        sections.allViews().filterIsInstance<TextView>().first { it.text == "Adverse Effects" }.performClick()

        val next = shadowOf(page).nextStartedActivity
        assertEquals(DrugDetailsActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(DrugDetailsActivity::class.java, next).setup()
        // The section page is checked only through the compose rule, so the built activity is not
        // kept.
        compose.waitUntilShown { compose.shows("Bleeding") }
        // The section's title (in the list as well as in the carousel) and its lines.
        assertTrue(compose.onAllNodes(hasText("Adverse Effects"), useUnmergedTree = true).fetchSemanticsNodes().size >= 2)
        assertTrue(compose.shows("Frequency Not Defined"))
        // The next section follows it in the same list.
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText("Active bleeding"))
        compose.waitUntilShown { compose.shows("Active bleeding") && compose.shows("Contraindications") }
    }
}
