/*
 * Lists the drug classes whose parent is the intent's parentId, reading them from tblClassNames in
 * the content database, and routes a tap by the class's SingleLevel. A value of 1 opens
 * DrugListActivity for that class; any other value reopens this activity with the class as the new
 * parent. Each forwarded intent carries className, so each level is titled with the class that was
 * picked.
 */
package com.raltelor.android.drugs

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.db.model.DrugClass

/**
 * The child classes of a drug class ("parentId", titled "className"); a class that lists drugs opens
 * [DrugListActivity], one with child classes opens this list again. Written from its caller (the search's drug
 * class results).
 */
open class BrowseByChildClassActivity : AbstractBreadcrumbNavigableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drug_list_layout)
        mMenuAction = 7
        title = intent.getStringExtra("className")
        // A missing parentId reads as 0, which is how BrowseByClassActivity, adding nothing of its
        // own, lists the top of the tree.
        val classes = childClasses(intent.getIntExtra("parentId", 0))
        val list = findViewById<ListView>(android.R.id.list)
        list.emptyView = findViewById(android.R.id.empty)
        // Adapter positions match the indexes of classes, so the click handler indexes it
        // directly.
        list.adapter = ArrayAdapter(this, R.layout.single_textview_row, R.id.rowTitle, classes.map { it.className })
        list.setOnItemClickListener { _, _, position, _ ->
            val drugClass = classes[position]
            // Only exactly 1 leads to drugs; 0 or any other value is treated as a class with
            // children.
            val intent = if (drugClass.singleLevel == 1) {
                Intent(this, DrugListActivity::class.java).putExtra("classId", drugClass.classId)
            } else {
                // The picked classId becomes the next level's parentId, so that level's query
                // lists this class's children.
                Intent(this, BrowseByChildClassActivity::class.java).putExtra("parentId", drugClass.classId)
            }
            startActivity(intent.putExtra("className", drugClass.className))
        }
    }

    private fun childClasses(parentId: Int): List<DrugClass> {
        val helper = DatabaseHelper(this)
        // Any query error gives an empty list, which brings up the empty view; the helper is
        // closed in every case.
        return try {
            helper.getDatabase().rawQuery(
                "SELECT rowid, ParentID, ClassID, ClassName, SingleLevel FROM tblClassNames WHERE ParentID = ? " +
                    "ORDER BY ClassName COLLATE NOCASE", arrayOf(parentId.toString())
            ).use { cursor ->
                val classes = ArrayList<DrugClass>()
                while (cursor.moveToNext()) classes.add(DrugClass().apply {
                    id = cursor.getInt(0)
                    this.parentId = cursor.getInt(1)
                    classId = cursor.getInt(2)
                    className = cursor.getString(3)
                    singleLevel = cursor.getInt(4)
                })
                classes
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        } finally {
            helper.close()
        }
    }
}
