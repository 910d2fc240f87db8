/*
 * Lists the interactions passed in the "interactions" extra, grouped into severity sections.
 * severityOf maps each strength to 0..3. The groups are sorted from the highest severity, and each
 * adds its header string and then its interactions to one mixed rows list that backs the adapter.
 * Header rows are disabled and drawn with the header layout; a tap on an interaction row opens its
 * detail screen with the interaction's id and object drug name.
 */
package com.raltelor.android.activity.interactions

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.raltelor.android.R
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity
import com.raltelor.android.db.model.Interaction
import com.raltelor.android.drugs.DrugSingleInteracionsActivity

/**
 * The interactions the checker found among its drugs ("interactions"), under their severity (contraindicated
 * first); one opens its full text ([DrugSingleInteracionsActivity]). Written from its caller (the interaction
 * checker).
 */
class InteractionsDisplayActivity : AbstractBreadcrumbNavigableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drug_list_layout)
        mMenuAction = 7
        setTitle(R.string.drug_interactions_header)
        // A missing extra, or one of another type, falls back to an empty list, so the empty view
        // shows.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val interactions = intent.getSerializableExtra("interactions") as? ArrayList<Interaction> ?: ArrayList()
        // Severity headers (String) then their interactions, most severe first.
        val rows = ArrayList<Any>()
        // For example, strengths 2, 5 and 7 give severities 1, 3 and 0, so the rows are: the
        // contraindicated header with the 5 entry, then the significant header with the 2 entry,
        // then the minor header with the 7 entry. Only severities that occur get a header.
        interactions.groupBy { severityOf(it.strength) }.toSortedMap(reverseOrder()).forEach { (severity, found) ->
            rows.add(getString(severityNames[severity]))
            rows.addAll(found)
        }
        val list = findViewById<ListView>(android.R.id.list)
        list.emptyView = findViewById(android.R.id.empty)
        list.adapter = object : ArrayAdapter<Any>(this, R.layout.single_textview_row, R.id.rowTitle, rows) {
            // Header rows are disabled, so they take no clicks.
            override fun isEnabled(position: Int) = rows[position] is Interaction

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = rows[position]
                // Each call inflates the layout that matches the row, either header or
                // interaction.
                val view = layoutInflater.inflate(
                    if (row is Interaction) R.layout.single_textview_row else R.layout.single_textview_header_row, parent, false
                )
                view.findViewById<TextView>(R.id.rowTitle).text =
                    if (row is Interaction) "${row.subjectName} + ${row.objectName}" else row.toString()
                return view
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            val interaction = rows[position] as? Interaction ?: return@setOnItemClickListener
            startActivity(
                Intent(this, DrugSingleInteracionsActivity::class.java)
                    .putExtra("interactionId", interaction.interactionId)
                    .putExtra("drugName", interaction.objectName)
                    .putExtra("contentId", "")
            )
        }
    }

    companion object {
        val severityNames = intArrayOf(
            R.string.minor, R.string.significant_monitor_closely, R.string.serious_use_alternative, R.string.contraindicated
        )

        /** The severity (0 minor .. 3 contraindicated) of an interaction strength, as the drug pages group them. */
        fun severityOf(strength: Int): Int = when (strength) {
            // Any strength not listed here maps to 0, the minor level.
            2, 3, 10, 11 -> 1
            4, 12, 20, 22 -> 2
            5, 6, 21, 33 -> 3
            else -> 0
        }
    }
}
