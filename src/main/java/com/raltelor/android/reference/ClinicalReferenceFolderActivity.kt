package com.raltelor.android.reference

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.base.BaseActivity

/**
 * The folders of a segment of the clinical reference ("folderId": -1 for the conditions, else the
 * segment's folder, such as the clinical procedures); a folder opens its titles. Written from its callers.
 */
class ClinicalReferenceFolderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinical_reference_list)
        val folders = try {
            ClinicalReferenceContentManager(this).fetchFolders(intent.getIntExtra("folderId", -1))
        } catch (e: Exception) {
            emptyList() // the reference is not installed
        }
        val list = findViewById<ListView>(R.id.list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, folders)
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(this, ClinicalReferenceTitleActivity::class.java)
                    .putExtra("folderId", folders[position].id)
                    .putExtra("folderName", folders[position].name)
            )
        }
    }
}
