package com.raltelor.android.drugs

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity
import com.raltelor.android.db.DatabaseHelper

/**
 * The drugs of a drug class ("classId", titled "className"), by name; a drug opens its page. Written from its
 * callers (the search's drug class results, a monograph's classes).
 */
class DrugListActivity : AbstractBreadcrumbNavigableActivity() {

    /** A listed drug: its monograph and name. */
    class Entry(val contentId: Int, val name: String) {
        override fun toString() = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drug_list_layout)
        mMenuAction = 7
        title = intent.getStringExtra("className")
        val entries = readEntries(this, 
            "SELECT D.ContentID, D.DrugName FROM tblDrugClasses C JOIN tblDrugs D ON D.ContentID = C.ContentID " +
                "WHERE C.ClassID = ? AND D.DrugID = D.GenericID ORDER BY D.DrugName COLLATE NOCASE",
            intent.getIntExtra("classId", -1).toString()
        )
        showDrugs(this, entries)
    }

    companion object {
        /** The (monograph, name) rows of [sql]; none when the content database cannot be read. */
        fun readEntries(activity: AbstractBreadcrumbNavigableActivity, sql: String, vararg args: String): List<Entry> {
            val helper = DatabaseHelper(activity)
            return try {
                helper.getDatabase().rawQuery(sql, args).use { cursor ->
                    val entries = ArrayList<Entry>()
                    while (cursor.moveToNext()) entries.add(Entry(cursor.getInt(0), cursor.getString(1)))
                    entries
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            } finally {
                helper.close()
            }
        }

        /** Lists [entries] in [activity]'s list; a row opens the drug's page. */
        fun showDrugs(activity: AbstractBreadcrumbNavigableActivity, entries: List<Entry>) {
            val list = activity.findViewById<ListView>(android.R.id.list)
            list.emptyView = activity.findViewById(android.R.id.empty)
            list.adapter = ArrayAdapter(activity, R.layout.single_textview_row, R.id.rowTitle, entries)
            list.setOnItemClickListener { _, _, position, _ ->
                val entry = entries[position]
                activity.startActivity(
                    Intent(activity, DrugMonographMainActivity::class.java)
                        .putExtra("drugContentId", entry.contentId)
                        .putExtra("drugName", entry.name)
                )
            }
        }
    }
}
