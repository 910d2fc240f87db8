package com.welrafen.qxcalculator.activities.contentItems

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.welrafen.omniture.PageView
import com.welrafen.qxcalculator.R
import com.welrafen.qxcalculator.extensions.toHtmlOptionalString
import com.welrafen.qxcalculator.model.contentItems.calculator.Question
import com.welrafen.qxcalculator.model.contentItems.calculator.Result
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.networkgate.INetworkGateListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo

/**
 * A calculator: its questions with their answers (a tapped question opens [openQuestion]) and, once every
 * question is answered, its results computed from them. Written from the screens that extend it
 * (the SDK's base is absent): only what they call.
 */
open class CalculatorActivity : ContentItemActivity() {

    var iNetworkGateListener: INetworkGateListener? = null
    var isSubCalc = false
    var subCalcQuestion: Question? = null
    var subCalcQuestionLinkedCalcIndex = -1
    /** The section the calculator was opened from (KEY_EXTRA_SECTION), such as "Search". */
    var sectionCalculatorWasOpenedFrom: String? = null
    /** The last page view's id. */
    var pvid = ""
    private lateinit var rows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSubCalc = intent.getBooleanExtra(KEY_EXTRA_IS_SUB_CALC, false)
        sectionCalculatorWasOpenedFrom = intent.getStringExtra(KEY_EXTRA_SECTION)
        rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(rows) })
        showCalculator()
    }

    override fun onResume() {
        super.onResume()
        iOmnitureListener?.sendOmniturePageView(
            OmnitureInfo.Builder().pageNames(listOf("calc", contentItem.identifier)).channel("calc").build()
        )
    }

    private fun showCalculator() {
        rows.removeAllViews()
        val calculator = contentItem.calculator
        calculator.questions.forEachIndexed { index, question ->
            row(question.title, question.inputtedValue, question.units).setOnClickListener { openQuestion(index) }
        }
        calculator.calculateResults()
        for (result in calculator.results) {
            if (result.resultType == Result.ResultType.DEFAULT) {
                row(result.title, result.answerResult, result.units)
            } else {
                row(result.title, getString(R.string.calc_answer_questions), null)
            }
        }
    }

    /** A row "title: value units" (the value and units when there are). */
    private fun row(title: String, value: String?, units: String?) = TextView(this).apply {
        text = listOf(title.toHtmlOptionalString + ":", value.orEmpty(), units.toHtmlOptionalString).filter { it.isNotBlank() }.joinToString(" ")
        textSize = 18f
        setPadding(32, 24, 32, 24)
        rows.addView(this)
    }

    /** Opens the question at [index] for an answer; the answers come back to [onActivityResult]. */
    open fun openQuestion(index: Int) {
        startActivityForResult(
            Intent(this, QuestionPagerActivity::class.java)
                .putExtra(KEY_EXTRA_CONTENT_ITEM, contentItem)
                .putExtra(KEY_EXTRA_SELECTED_QUESTION, index),
            1
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val answered = data?.getSerializableExtra(KEY_EXTRA_CONTENT_ITEM) as? ContentItem
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && answered != null) {
            contentItem = answered
            showCalculator()
        }
    }

    /** Shows the item's more-information page; the host's screen opens it. */
    open fun showMoreInformation() {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.calc_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_more_info) {
            showMoreInformation()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Adds the item's concepts and specialties to [pageView]. */
    fun setAdditionalPageData(pageView: PageView, contentItem: ContentItem) {
        contentItem.leadConcept?.let { pageView.dataMap["wapp.leadcncpt"] = it }
        contentItem.allConcept?.let { pageView.dataMap["wapp.allcncpt"] = it }
        contentItem.leadSpecialty?.let { pageView.dataMap["wapp.leadspclty"] = it }
        contentItem.allSpecialty?.let { pageView.dataMap["wapp.allspclty"] = it }
    }

    companion object {
        const val KEY_EXTRA_SELECTED_QUESTION = "CalculatorActivity.KEY_EXTRA_SELECTED_QUESTION"
        const val KEY_EXTRA_IS_SUB_CALC = "CalculatorActivity.KEY_EXTRA_IS_SUB_CALC"
        const val KEY_EXTRA_SECTION = "CalculatorActivity.KEY_EXTRA_SECTION"
    }
}
