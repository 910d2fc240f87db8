/*
 * Builds HelpMainAdapter with one About item, replaces its items through setItems with two others,
 * then checks the count and inflates the row at position 1 to read its title. Koin is stopped
 * after the test.
 */
package com.raltelor.android.settings

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.activity.help.adapters.HelpMainAdapter
import com.raltelor.android.activity.help.models.HelpItemType
import com.raltelor.android.activity.help.models.HelpMainItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The help menu's list adapter shows the rows it was last given. */
@RunWith(RobolectricTestRunner::class)
class HelpMainAdapterTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun newItemsReplaceTheShownRows() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val adapter = HelpMainAdapter(context, listOf(HelpMainItem(HelpItemType.About, "About")))
        // The count of 2 rather than 3 shows that setItems replaces the old list instead of
        // appending to it.
        adapter.setItems(listOf(HelpMainItem(HelpItemType.ReportIssue, "Report an Issue"),
            HelpMainItem(HelpItemType.OnlineHelpCenter, "Online Help Center")))

        assertEquals(2, adapter.count)
        // A null convertView forces a fresh row to be inflated, and the FrameLayout parent
        // provides its layout params.
        val row = adapter.getView(1, null, FrameLayout(context))
        assertEquals("Online Help Center", row.findViewById<TextView>(R.id.rowTitle).text.toString())
    }
}
