package com.raltelor.android.drugs

import android.os.Bundle
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity

/**
 * The drug database: every name a drug is found by (generics, brands, combinations), A to Z, with the
 * alphabet's fast scroll; a name opens its drug's page. Written from its callers (the home tray's and the
 * reference menu's Drugs entry, AI search's drug database link).
 */
class IndexedDrugListActivity : AbstractBreadcrumbNavigableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drug_list_layout)
        mMenuAction = 7
        setTitle(R.string.drugs_title)
        val entries = DrugListActivity.readEntries(this, "SELECT ContentID, DrugName FROM tblDrugs ORDER BY DrugName COLLATE NOCASE")
        DrugListActivity.showDrugs(this, entries)
        findViewById<ListView>(android.R.id.list).isFastScrollEnabled = true
    }
}
