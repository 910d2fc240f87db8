/*
 * Robolectric tests of environment selection. A module missing from the config reads back as
 * production. Picking a row in EnvironmentActivity's picker dialog stores the chosen environment
 * for that module and redraws the row. EnvironmentManager.config is shared static state: the
 * second test replaces it with a one-module config, and tearDown clears it.
 */
package com.welrafen.environment

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.welrafen.environment.data.Environment
import com.welrafen.environment.data.Module
import com.welrafen.environment.ui.activities.EnvironmentActivity
import com.welrafen.environment.ui.fragments.EnvironmentDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvironmentPickerTest {

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Built fresh on each call. The list order fixes the dialog positions, so position 1 is
     * Staging, and only Production starts active.
     */
    private fun feedModule() = Module(
        "module_feed", "Feed", arrayListOf(
            Environment("environment_production", "Production", isActive = true),
            Environment("environment_staging", "Staging"),
            Environment("environment_qa01", "QA01")
        )
    )

    @After
    fun tearDown() {
        // Clearing the shared config keeps one test's modules from leaking into the next test.
        EnvironmentManager.config = null
    }

    @Test
    fun unsetModuleReadsProduction() {
        assertEquals("environment_production", EnvironmentManager().getEnvironmentWithDefault(context, "module_service"))
    }

    @Test
    fun pickingAnEnvironmentInThePickerSwitchesTheModule() {
        EnvironmentManager.config = object : IEnvironmentConfig {
            override fun getModules() = arrayListOf(feedModule())
        }
        val activity = Robolectric.buildActivity(EnvironmentActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // RecyclerView creates its child rows only during layout, so without measure and layout
        // getChildAt(0) would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("Production", row.findViewById<TextView>(R.id.text_environment).text)

        row.performClick()
        // Runs queued main-looper work so the dialog opened by the click is attached before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("environment_dialog_fragment")
                as EnvironmentDialogFragment).dialog as AlertDialog
        // Position 1 selects Staging, following the order in feedModule.
        dialog.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("environment_staging", EnvironmentManager().getEnvironmentWithDefault(activity, "module_feed"))
        // Lays the list out again so the row shows the newly stored environment rather than the
        // old Production text.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("Staging", list.getChildAt(0).findViewById<TextView>(R.id.text_environment).text)
    }
}
