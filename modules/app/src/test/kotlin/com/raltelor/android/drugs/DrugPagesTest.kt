/*
 * Exercises the drug screens against the served database and monograph that installContent puts in
 * place before each test. The tests cover the warfarin row opening its monograph's section list,
 * and the interaction checker listing aspirin + warfarin once both drugs are added. Two further
 * checks run on bare adapters and holders built with the application context. The companion
 * exposes the content stub that ClinicalReferenceTest holds, and DrugSearchTest reuses
 * installContent by calling it on a new instance.
 */
package com.raltelor.android.drugs

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.interactions.InteractionsDisplayActivity
import com.raltelor.android.activity.interactions.InteractionsMainActivity
import com.raltelor.android.contentviewer.DividerLineItem
import com.raltelor.android.contentviewer.view_holders.AiSearchInputFieldViewHolder
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.texts
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drug database (installed from the content server) lists drugs, a drug opens its monograph,
 * and the interaction checker finds the interaction of two drugs added to it. */
@RunWith(RobolectricTestRunner::class)
class DrugPagesTest {

    @Before
    fun installContent() {
        installServedDatabase()
        // The monograph for content id 1001 is copied into DIRECTORY_MAIN under the file name
        // 1001.json.
        URL("http://${ContentServer.HOST}/pi/android/app/1001.json").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, "1001.json").outputStream().use { input.copyTo(it) }
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theDrugListOpensAMonographWithItsSections() {
        val list = Robolectric.buildActivity(IndexedDrugListActivity::class.java).setup().get()
        val listView = list.findViewById<ListView>(android.R.id.list)
        val names = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }
        // The failure message is the whole list of names; Coumarelle is matched with its exact
        // case.
        assertTrue(names.toString(), names.containsAll(listOf("aspirin", "Coumarelle", "warfarin")))

        // The click position is warfarin's index in the adapter.
        listView.performItemClick(null, names.indexOf("warfarin"), 0)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(DrugMonographMainActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(DrugMonographMainActivity::class.java, next).setup().get()
        val sections = page.findViewById<RecyclerView>(R.id.drug_sections_list)
        // Waits in 100 ms steps until all three section titles are among the shown texts; the
        // message shows what was there if they never appear.
        idleUntil(step = Duration.ofMillis(100), message = { "sections shown: ${sections.texts()}" }) {
            sections.texts().containsAll(listOf("Dosing & Uses", "Interactions", "Pregnancy & Lactation"))
        }
    }

    @Test
    fun theInteractionCheckerListsTheInteractionOfTwoAddedDrugs() {
        val checker = Robolectric.buildActivity(InteractionsMainActivity::class.java).setup().get()
        val search = checker.findViewById<EditText>(R.id.searchEditText)
        val results = checker.findViewById<ListView>(R.id.drugList)
        // Each name is typed, and the results are read right after setText. The results are rows
        // of maps keyed DRUG_NAME, and the row with the typed name is clicked. The looper is idled
        // so the pick is handled before the next name is typed.
        for (name in listOf("warfarin", "aspirin")) {
            search.setText(name)
            val found = (0 until results.adapter.count).map { (results.adapter.getItem(it) as Map<*, *>)["DRUG_NAME"] }
            results.performItemClick(null, found.indexOf(name), 0)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val button = checker.findViewById<Button>(R.id.interactionsFound)
        // Waiting stops once the button is shown; if it never appears, the message reports every
        // text in the window.
        idleUntil(step = Duration.ofMillis(100), message = { "the checker shows: ${checker.window.decorView.texts()}" }) { button.isShown }
        button.performClick()

        val next = shadowOf(checker).nextStartedActivity
        val display = Robolectric.buildActivity(InteractionsDisplayActivity::class.java, next).setup().get()
        val list = display.findViewById<ListView>(android.R.id.list)
        // Each row is built with getView, and its texts are flattened into one list; the expected
        // row names both drugs with aspirin first.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).texts() }.flatten()
        assertTrue(rows.toString(), rows.contains("aspirin + warfarin"))
    }

    /** A divider row of a monograph's section list shows the pull prompt with the next section's name. */
    @Test
    fun aSectionListsDividerRowShowsThePullPromptWithTheNextSection() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The adapter starts with an empty list, and mItems is then replaced with a single
        // divider, so position 0 is that divider.
        val adapter = DrugsSectionDataAdapter(emptyList(), context)
        // The divider carries the prompt "Pull to" and the next section's name "Dosing", which the
        // row is expected to join as "Pull to Dosing".
        adapter.mItems = arrayListOf(DividerLineItem(null, "Pull to", 0, false, false, false, true, 0, "Dosing", true))
        // The holder is created for position 0's view type, with a RecyclerView parent that has a
        // layout manager, as it would on screen.
        val holder = adapter.onCreateViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)

        assertEquals("Pull to Dosing", holder.itemView.findViewById<TextView>(R.id.textDown).text.toString())
    }

    /** The AI search input row, bound again, reports each edit of its field once. */
    @Test
    fun theAiSearchInputRowBoundTwiceReportsAnEditOnce() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // A hand-built row holds only the two views the holder looks up by id, typedText and
        // sendButton, in place of an inflated layout.
        val row = LinearLayout(context).apply {
            addView(EditText(context).apply { id = R.id.typedText })
            addView(ImageButton(context).apply { id = R.id.sendButton })
        }
        val typed = mutableListOf<String>()
        val holder = AiSearchInputFieldViewHolder(row)
        holder.setOnAiSearchInputFieldListener(object : AiSearchInputFieldViewHolder.OnAiSearchInputFieldListener {
            override fun onAiSearchInputFieldTextChange(text: String) { typed += text }
            override fun onAiSearchInputFieldSendButtonClicked(text: String) {}
        })
        // The row is bound twice, and one setText must still give exactly one reported edit; a
        // listener added on every bind would show up as a duplicate entry.
        holder.bindItem()
        holder.bindItem()

        row.findViewById<EditText>(R.id.typedText).setText("statin dose")
        assertEquals(listOf("statin dose"), typed)
    }

    companion object {
        /**
         * This is a getter, not a stored value, so each read goes back to
         * ClinicalReferenceTest.content.
         */
        val server: ContentServer get() = ClinicalReferenceTest.content
    }
}
