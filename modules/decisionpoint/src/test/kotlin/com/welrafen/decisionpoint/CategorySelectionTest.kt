/*
 * Drives DecisionPoint's hub to the Oncology row's category selection, against
 * DecisionPointTestServer. Each test sets the stub's subtype lists in setUp and, where needed, a
 * one-off failure before opening the hub. openOncologyCategories builds HubActivity and lays out
 * its list by hand, so that rows exist; it then clicks the row's categories button and waits for
 * the fragment, returning the controller and the fragment's view. items reads a spinner adapter's
 * list. The tests check that categories load, that subcategories follow the picked category, and
 * which snackbar a failure shows.
 */
package com.welrafen.decisionpoint

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.decisionpoint.ui.activities.HubActivity
import com.welrafen.decisionpoint.ui.adapters.CategorySpinnerAdapter
import com.welrafen.decisionpoint.ui.fragments.CategorySelectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CategorySelectionTest {

    /**
     * One server object is shared by all tests; setUp clears it, so data and requests from earlier
     * tests don't leak.
     */
    private val server = DecisionPointTestServer.server

    @Before
    fun setUp() {
        server.clear()
        // Under "odp", two categories each get two subtypes; the spinners are expected to list
        // them in this order.
        server.putSubtypes("odp", "Breast Cancer", listOf("HER2-positive", "Triple-negative"))
        server.putSubtypes("odp", "Lung Cancer", listOf("NSCLC", "SCLC"))
    }

    /** Opens the hub, then the Oncology row's category selection. */
    private fun openOncologyCategories(): Pair<ActivityController<HubActivity>, View> {
        val controller = Robolectric.buildActivity(HubActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a layout pass the RecyclerView creates no child views; 1080 by 4000 pixels is
        // tall enough for the Oncology row to be bound.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // first() throws if no laid-out row is titled "Oncology", which fails the test early.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_title).text == "Oncology" }
        row.findViewById<Button>(R.id.button_categories).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.frame_container) is CategorySelectionFragment }
        // The fragment is in frame_container by now, as the wait above ensured, so the double-bang
        // and requireView hold.
        return controller to activity.supportFragmentManager.findFragmentById(R.id.frame_container)!!.requireView()
    }

    private fun View.items(id: Int): List<String> =
        (findViewById<Spinner>(id).adapter as? CategorySpinnerAdapter)?.items.orEmpty()

    @Test
    fun categoriesLoadAndPickingOneLoadsItsSubcategories() {
        val (_, view) = openOncologyCategories()
        idleUntil { view.items(R.id.spinner_category).isNotEmpty() }
        assertEquals(listOf("Breast Cancer", "Lung Cancer"), view.items(R.id.spinner_category))
        // The first category is picked as the list shows; its subcategories land before the next pick.
        idleUntil { view.items(R.id.spinner_subcategory) == listOf("HER2-positive", "Triple-negative") }

        // Index 1 is "Lung Cancer", which must replace the subcategories with NSCLC and SCLC.
        view.findViewById<Spinner>(R.id.spinner_category).setSelection(1)
        idleUntil { view.items(R.id.spinner_subcategory) == listOf("NSCLC", "SCLC") }
        // The category name travels in the path with its space encoded as %20.
        assertTrue(server.requests.any { it.endsWith("/v1/odp/type/Lung%20Cancer") })
    }

    @Test
    fun aFailedLoadOffersRetryWhichLoadsTheCategories() {
        // Only the next request to "/types" fails; the retry's request succeeds, as the last check
        // of this test shows.
        server.failNext(500, status = 1, path = "/types")
        val (controller, view) = openOncologyCategories()
        val decor = controller.get().window.decorView
        // The snackbar's action button and text carry Material's own ids.
        val retry = com.google.android.material.R.id.snackbar_action
        idleUntil { decor.findViewById<Button>(retry)?.isShown == true }
        val message = decor.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        // A 500 with status 1 shows the generic network message rather than any text from the
        // server.
        assertEquals(controller.get().getString(R.string.hub_error_network), message)
        assertEquals(controller.get().getString(R.string.retry), decor.findViewById<Button>(retry).text.toString())
        // After the failed load, the category spinner stays empty until the retry.
        assertTrue(view.items(R.id.spinner_category).isEmpty())

        decor.findViewById<Button>(retry).performClick()
        idleUntil { view.items(R.id.spinner_category).isNotEmpty() }
        assertEquals(listOf("Breast Cancer", "Lung Cancer"), view.items(R.id.spinner_category))
    }

    @Test
    fun aServiceErrorOtherThanNetworkShowsTheServiceMessage() {
        // A 404 with status 404 and a message shows that message instead, unlike the 500 with
        // status 1 above.
        server.failNext(404, status = 404, message = "No guide for this specialty", path = "/types")
        val (controller, _) = openOncologyCategories()
        val decor = controller.get().window.decorView
        idleUntil { decor.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.isShown == true }
        val message = decor.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        assertEquals("No guide for this specialty", message)
    }
}
