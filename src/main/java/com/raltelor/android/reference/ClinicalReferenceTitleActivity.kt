/*
 * Lists one folder's articles by title, read from the installed reference with the "folderId"
 * extra, with "folderName" as the screen title. Tapping a title opens
 * ClinicalReferenceArticleActivity with that article as the "article" extra.
 */
package com.raltelor.android.reference

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.base.BaseActivity

/** The article titles of a clinical reference folder ("folderId", "folderName"); a title opens its article. */
class ClinicalReferenceTitleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinical_reference_list)
        title = intent.getStringExtra("folderName")
        // A database error is not caught here. The list position indexes articles directly,
        // because the adapter shows the titles in the same order.
        val articles = ClinicalReferenceContentManager(this).fetchArticles(intent.getIntExtra("folderId", -1))
        val list = findViewById<ListView>(R.id.list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, articles.map { it.title })
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, ClinicalReferenceArticleActivity::class.java).putExtra("article", articles[position]))
        }
    }
}
