package com.raltelor.android.activity.calc

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.db.DatabaseHelper

/**
 * The calculators of a calculator class ("folderId", titled "folderName"), by title; a title opens its
 * calculator. Written from its callers (the classes list, search's calculator folders).
 */
class CalcTitleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("folderName")
        // The classes list hands the folder as a number, search's calculator folders as text.
        @Suppress("DEPRECATION")
        showCalculators(this, "SELECT Title, CalcID FROM tblCalcs WHERE FolderID = ? ORDER BY Title COLLATE NOCASE",
            intent.extras?.get("folderId")?.toString() ?: "-1")
    }

    companion object {
        /** Lists the calculators that [query] reads (title, identifier) in the activity's list; a tapped one opens it. */
        fun showCalculators(activity: BaseActivity, query: String, vararg args: String) {
            activity.setContentView(R.layout.activity_clinical_reference_list)
            val calculators = readCalculators(activity, query, *args)
            val list = activity.findViewById<ListView>(R.id.list)
            list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, calculators.map { it.title })
            list.setOnItemClickListener { _, _, position, _ ->
                activity.startActivity(Intent(activity, CalcArticleActivity::class.java).putExtra("article", calculators[position]))
            }
        }

        private fun readCalculators(context: Context, query: String, vararg args: String): List<CalcArticle> = try {
            val helper = DatabaseHelper(context)
            try {
                helper.getDatabase().rawQuery(query, args).use { cursor ->
                    generateSequence { if (cursor.moveToNext()) CalcArticle().apply { title = cursor.getString(0); calcId = cursor.getString(1) } else null }.toList()
                }
            } finally {
                helper.close()
            }
        } catch (e: Exception) {
            emptyList() // the content is not installed
        }
    }
}
