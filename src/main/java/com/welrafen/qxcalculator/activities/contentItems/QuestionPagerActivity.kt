/*
 * Steps through a calculator's questions one screen at a time, editing the answers on the shared
 * content item. onCreate picks the starting index and showQuestion fills the views from it. onNext
 * stores the typed answer, then either moves to the next question or returns the whole item as the
 * result. CalculatorActivity accepts that result only with request code 1 and RESULT_OK.
 */
package com.welrafen.qxcalculator.activities.contentItems

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welrafen.qxcalculator.R
import com.welrafen.qxcalculator.extensions.toHtmlOptionalString
import com.welrafen.qxcalculator.networkgate.INetworkGateListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo

/**
 * A calculator's questions, one a page from the selected one (KEY_EXTRA_SELECTED_QUESTION): Next keeps the
 * typed answer and turns to the next question; on the last, Done hands the answered item back. Written
 * from the screen that extends it (the SDK's base is absent).
 */
open class QuestionPagerActivity : ContentItemActivity() {

    var iNetworkGateListener: INetworkGateListener? = null
    private var index = 0
    private lateinit var question: TextView
    private lateinit var answer: EditText
    private lateinit var next: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved index takes priority over the extra, so after recreation the same question is
        // shown. The base class restores the item along with the answers entered so far.
        index = savedInstanceState?.getInt(STATE_INDEX)
            ?: intent.getIntExtra(CalculatorActivity.KEY_EXTRA_SELECTED_QUESTION, 0)
        question = TextView(this).apply { textSize = 18f }
        answer = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL }
        next = Button(this).apply { setOnClickListener { onNext() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(question)
            addView(answer)
            addView(next)
        })
        showQuestion()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_INDEX, index)
    }

    private fun showQuestion() {
        val current = contentItem.calculator.questions[index]
        question.text = "${current.title.toHtmlOptionalString} ${current.units.toHtmlOptionalString}".trim()
        answer.setText(current.inputtedValue.orEmpty())
        // The last question's button reads Done, and pressing it ends the screen instead of
        // advancing.
        next.setText(if (index == contentItem.calculator.questions.lastIndex) R.string.calc_done else R.string.calc_next)
        // Page names are 1-based, so index 0 is reported as question-1.
        iOmnitureListener?.sendOmniturePageView(
            OmnitureInfo.Builder().pageNames(listOf("calc", contentItem.identifier, "question-${index + 1}")).channel("calc").build()
        )
    }

    private fun onNext() {
        // A blank or whitespace-only answer is stored as null, not as an empty string.
        contentItem.calculator.questions[index].inputtedValue = answer.text.toString().trim().ifEmpty { null }
        if (index < contentItem.calculator.questions.lastIndex) {
            index++
            showQuestion()
        } else {
            // Only this branch sets a result. Leaving with back returns no RESULT_OK, so the
            // caller keeps its own item and the answers typed here are discarded.
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_EXTRA_CONTENT_ITEM, contentItem))
            finish()
        }
    }

    private companion object {
        const val STATE_INDEX = "question_index"
    }
}
