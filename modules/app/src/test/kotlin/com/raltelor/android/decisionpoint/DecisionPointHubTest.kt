/*
 * Drives the decision-guide hub against a local stub of its content service. The hub's Oncology
 * row opens a category picker fragment, and its spinner is filled from the stub's subtypes. After
 * popping back, the same row's explore button starts the web page activity, which is then built
 * from that intent and checked for its URL, title and share action. Each test instance makes its
 * own server and writes its trust material under target; tearDown closes the server and stops
 * Koin.
 */
package com.raltelor.android.decisionpoint

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.raltelor.android.R
import com.raltelor.android.activity.decisionpoint.DecisionPointHubActivity
import com.raltelor.android.activity.decisionpoint.DecisionPointWebActivity
import com.raltelor.android.idleUntil
import com.raltelor.stubs.decisionpoint.DecisionPointServer
import com.welrafen.decisionpoint.ui.adapters.CategorySpinnerAdapter
import com.welrafen.decisionpoint.ui.fragments.CategorySelectionFragment
import java.io.File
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
 * The app's decision-guide hub opens a specialty's categories from the guides'
 * content service (stubs/decisionpoint-server, reached as services.example through the test hosts
 * file) and opens a guide in the app's own web page screen.
 */
@RunWith(RobolectricTestRunner::class)
class DecisionPointHubTest {

    /**
     * This is a field initializer, so each test gets a server that is trusted, started and seeded
     * before the test body runs; mkdirs creates the target folder if trustThisServer finds it
     * missing.
     */
    private val server = DecisionPointServer().apply {
        trustThisServer(File("target").apply { mkdirs() })
        start()
        // Both categories are stored under "odp", and the spinner is later expected to show
        // exactly these two names, Breast Cancer first.
        putSubtypes("odp", "Breast Cancer", listOf("HER2-positive"))
        putSubtypes("odp", "Lung Cancer", listOf("NSCLC"))
    }

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun theHubOpensCategoriesAndAGuideInTheAppsWebPage() {
        val hub = Robolectric.buildActivity(DecisionPointHubActivity::class.java).setup().get()
        val list = hub.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView lays out no children until it is measured and laid out; the 1080 by 4000
        // box gives it room for its rows, so childCount covers the Oncology row.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The app's hub keeps its toolbar pinned.
        val toolbar = hub.findViewById<Toolbar>(R.id.toolbar)
        // Scroll flags of 0 mean the toolbar has no scroll behaviour and stays in place while the
        // content scrolls.
        assertEquals(0, (toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags)
        // The row is found by its title text rather than by its position.
        val oncology = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_title).text == "Oncology" }

        oncology.findViewById<Button>(R.id.button_categories).performClick()
        // The fragment arrives through a transaction, so the test waits for it before reading its
        // view; the spinner is filled later from the server, which is why there is a second wait.
        idleUntil { hub.supportFragmentManager.findFragmentById(R.id.frame_container) is CategorySelectionFragment }
        val categories = hub.supportFragmentManager.findFragmentById(R.id.frame_container)!!.requireView()
        idleUntil { categories.items(R.id.spinner_category).isNotEmpty() }
        assertEquals(listOf("Breast Cancer", "Lung Cancer"), categories.items(R.id.spinner_category))

        // popBackStackImmediate returns to the hub list, and the Oncology row is looked up again
        // afterwards.
        hub.supportFragmentManager.popBackStackImmediate()
        val explore = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_title).text == "Oncology" }
        explore.findViewById<Button>(R.id.button_explore).performClick()
        // nextStartedActivity returns the intent the hub started without running that activity;
        // the web activity is then built from that same intent.
        val opened = shadowOf(hub).nextStartedActivity
        assertEquals(DecisionPointWebActivity::class.java.name, opened.component!!.className)

        val page = Robolectric.buildActivity(DecisionPointWebActivity::class.java, opened).setup().get()
        val webView = page.findViewById<WebView>(R.id.common_webview)
        // lastLoadedUrl is the shadow's record of the WebView's most recent loadUrl call.
        assertEquals("https://guides.example/oncology", shadowOf(webView).lastLoadedUrl)
        assertEquals("Oncology", page.supportActionBar!!.title)
        assertTrue(page.findViewById<Toolbar>(R.id.custom_toolbar).menu.findItem(R.id.action_share).isVisible)
    }

    /**
     * Reads the spinner's items through CategorySpinnerAdapter; any other adapter, or none, gives
     * an empty list, so the waits above keep polling instead of throwing.
     */
    private fun View.items(id: Int): List<String> =
        (findViewById<Spinner>(id).adapter as? CategorySpinnerAdapter)?.items.orEmpty()
}
