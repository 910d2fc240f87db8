package com.raltelor.android.drugs.details.repositories

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger
import com.raltelor.android.activity.interactions.InteractionsDisplayActivity
import com.raltelor.android.contentviewer.CrossLink
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.drugs.InteractionsDataUtil
import com.raltelor.android.drugs.details.datamodels.InteractionListItem
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.drugs.model.DrugMonograph
import com.raltelor.android.drugs.model.DrugMonographIndexElement
import com.raltelor.android.drugs.model.DrugMonographSection
import com.raltelor.android.drugs.model.DrugMonographSectionIndex
import com.raltelor.android.drugs.parser.PregnancyCategoriesParser
import com.raltelor.android.drugs.parser.jsonParser.DrugMonographJsonParser

/**
 * The sections of a drug's installed monograph (`<contentId>.json`, read by [DrugMonographJsonParser] as the
 * older section pages read it) as rows for the infinite-scroll page. Started with the extras
 * DrugMonographMainActivity.openSection sends ("contentId", "drugName", "sectionIndex"). A section is one row
 * of the index's navigation list (Images left out, as the view model leaves it out); its tabs are the
 * monograph sections of the row that have content; the interactions row lists the drug's interactions from the
 * drug database. Written from its callers.
 */
class DrugSectionContent(intent: Intent, private val context: Context) {

    val contentId: Int = intent.getIntExtra("contentId", -1)
    val drugName: String = intent.getStringExtra("drugName") ?: ""
    /** One list of rows each time [getItems] has read a section. */
    val list = MutableLiveData<List<LineItem>>()
    private val latestRequest = AtomicInteger()

    private val elements = intent.getParcelableExtra<DrugMonographSectionIndex>("sectionIndex")
        ?.navMenuElements?.filter { it != DrugMonographIndexElement.IMAGES } ?: emptyList()
    private val drug: DrugMonograph by lazy { DrugMonographJsonParser.parse(contentId) }

    fun isHerbalSupplement(): Boolean = drug.header.classes.any { it.className?.contains("herbal", true) == true }

    fun isInteractionSection(currentIndex: Pair<Int, Int>): Boolean =
        elements.getOrNull(currentIndex.first) == DrugMonographIndexElement.INTERACTIONS

    /** The monograph section numbers of the row at [currentIndex]. */
    fun getIndexes(currentIndex: Pair<Int, Int>): List<Int>? = elements.getOrNull(currentIndex.first)?.indexes

    /** True when the row's [index]th monograph section has no line to show. */
    fun isSectionEmpty(index: Int, currentIndex: Pair<Int, Int>): Boolean {
        val number = getIndexes(currentIndex)?.getOrNull(index) ?: return true
        return !DrugMonographSectionIndex.hasNonEmptySection(drug, number)
    }

    /** Reads the rows of the row's selected tab (currentIndex.second among its sections with content) off the main thread. */
    fun getItems(currentIndex: Pair<Int, Int>) {
        val request = latestRequest.incrementAndGet()
        Thread {
            if (isInteractionSection(currentIndex)) {
                post(request, interactionItems(currentIndex.second))
                return@Thread
            }
            val numbers = getIndexes(currentIndex)?.filterIndexed { i, _ -> !isSectionEmpty(i, currentIndex) }
            val number = numbers?.getOrNull(currentIndex.second)
            val sections = ArrayList(number?.let { drug.sections[it] } ?: emptyList())
            // Section 6 also gets the pregnancy categories, as on the older section page.
            if (number == 6) runCatching { PregnancyCategoriesParser().parse() }.getOrNull()?.let { sections.add(it) }
            post(request, lineItems(sections))
        }.start()
    }

    /** Posts [items] only when [request] is still the latest read. */
    private fun post(request: Int, items: List<LineItem>) = synchronized(latestRequest) {
        if (request == latestRequest.get()) list.postValue(items)
    }

    /** The rows of [sections]: each title a header, its lines, each subsection's title a subheader and its lines. */
    private fun lineItems(sections: List<DrugMonographSection>): List<LineItem> {
        val items = ArrayList<LineItem>()
        for (section in sections) {
            val sectionFirstPosition = items.size
            if (section.title.isNotEmpty()) items.add(row(null, section.title, sectionFirstPosition).also { it.isHeader = true })
            addLines(items, section, sectionFirstPosition)
            section.subsections?.forEach { subsection ->
                if (subsection.title.isNotEmpty()) items.add(row(null, subsection.title, sectionFirstPosition).also { it.isSubheader = true })
                addLines(items, subsection, sectionFirstPosition)
            }
        }
        return items
    }

    private fun addLines(items: ArrayList<LineItem>, section: DrugMonographSection, sectionFirstPosition: Int) {
        for (line in section.listItems2) {
            val text = line.item
            if (text.isNullOrEmpty()) continue
            val crossLink = if (line.crossLinkType != null && line.crossLinkId != null) CrossLink(line.crossLinkType, line.crossLinkId) else null
            items.add(row(crossLink, text, sectionFirstPosition))
        }
    }

    /**
     * The drug's interactions (those of its generics, or of a combination's generics), as the older interactions tab
     * lists them: by severity under each severity's name, strongest first (tab 0), or by the other drug's name (tab 1);
     * a row opens to the interaction's sentence.
     */
    private fun interactionItems(tab: Int): List<LineItem> {
        val rows = ArrayList<InteractionListItem>()
        val helper = DatabaseHelper(context)
        try {
            val db = helper.getDatabase()
            var genericId = 0
            var comboId = 0
            db.rawQuery("SELECT DISTINCT GenericID, ComboID FROM tblDrugs WHERE ContentID = ? LIMIT 1", arrayOf(contentId.toString())).use {
                if (it.moveToFirst()) { genericId = it.getInt(0); comboId = it.getInt(1) }
            }
            val generics = ArrayList<Int>()
            if (comboId != 0) {
                db.rawQuery("SELECT DISTINCT A.GenericID FROM tblDrugs A JOIN tblComboDrugs B ON A.GenericID = B.GenericID WHERE B.ComboID = ?", arrayOf(comboId.toString()))
                    .use { while (it.moveToNext()) generics.add(it.getInt(0)) }
            } else if (genericId != 0) generics.add(genericId)
            for (id in generics) {
                db.rawQuery(
                    "SELECT InteractionID, D1.DrugName, ObjectID, D2.DrugName, Strength FROM tblInteractions " +
                        "LEFT JOIN tblDrugs D1 ON SubjectID = D1.DrugID LEFT JOIN tblDrugs D2 ON ObjectID = D2.DrugID " +
                        "WHERE SubjectID = ? OR ObjectID = ?", arrayOf(id.toString(), id.toString())
                ).use {
                    while (it.moveToNext()) {
                        // Each row names the other drug.
                        val name = if (it.getInt(2) == id) it.getString(1) else it.getString(3)
                        if (name.isNullOrEmpty()) continue
                        rows.add(InteractionListItem(InteractionsDataUtil.getInteractionDetailText(it.getInt(0)), InteractionsDisplayActivity.severityOf(it.getInt(4))).also { row ->
                            row.text = name
                            row.isExpandable = true
                        })
                    }
                }
            }
        } finally {
            helper.close()
        }
        if (tab == 1) return rows.sortedBy { it.text.toString().lowercase() }
        val items = ArrayList<LineItem>()
        for (severity in 3 downTo 0) {
            val group = rows.filter { it.strength == severity }
            if (group.isEmpty()) continue
            val position = items.size
            items.add(row(null, context.getString(InteractionsDisplayActivity.severityNames[severity]), position).also { it.isHeader = true })
            group.forEach { it.sectionHeaderPosition = position }
            items.addAll(group)
        }
        return items
    }

    private fun row(crossLink: CrossLink?, text: CharSequence, sectionFirstPosition: Int) = LineItem(crossLink).also {
        it.text = text
        it.sectionHeaderPosition = sectionFirstPosition
    }
}
