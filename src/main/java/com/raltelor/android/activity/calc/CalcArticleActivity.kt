package com.raltelor.android.activity.calc

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.raltelor.android.R
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.base.BaseActivity
import com.welrafen.qxcalculator.activities.contentItems.ContentItemActivity
import com.welrafen.qxcalculator.managers.ContentDataManager

/**
 * Opens the calculator of an "article" (a CalcArticle) in [RaltelorCalculatorActivity], from the installed
 * calculator content; a calculator that is not installed shows a message. Written from its callers (the
 * calculator lists, a drug page's calculator link).
 */
class CalcArticleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val article = intent.getSerializableExtra("article") as? CalcArticle
        val item = article?.calcId?.let { ContentDataManager.getInstance().getContentItemForIdentifier(it) }
        if (item == null) {
            Toast.makeText(this, R.string.calc_not_installed, Toast.LENGTH_LONG).show()
        } else {
            startActivity(Intent(this, RaltelorCalculatorActivity::class.java).putExtra(ContentItemActivity.KEY_EXTRA_CONTENT_ITEM, item))
        }
        finish()
    }
}
