package com.raltelor.android.activity.calc

import android.os.Bundle
import android.widget.ListView
import com.raltelor.android.R
import com.raltelor.android.base.BaseActivity

/**
 * Every calculator of the installed content, A to Z, with fast scroll; a title opens its calculator. Written
 * from its callers (the home tray's and the older home's Calculators entry).
 */
class CalculatorIndexedListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.calculators)
        CalcTitleActivity.showCalculators(this, "SELECT Title, CalcID FROM tblCalcs ORDER BY Title COLLATE NOCASE")
        findViewById<ListView>(R.id.list).isFastScrollEnabled = true
    }
}
