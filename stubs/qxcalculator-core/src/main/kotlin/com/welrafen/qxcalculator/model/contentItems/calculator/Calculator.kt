// Stand-in for the calculator SDK's calculator model (absent from the tree): its questions, answered one by
// one, and its results, each computed from the answers by its formula (FormulaEvaluator).
package com.welrafen.qxcalculator.model.contentItems.calculator

import java.io.Serializable

class Calculator(
    var questions: List<Question> = emptyList(),
    var results: List<Result> = emptyList()
) : Serializable {

    fun allQuestionsAnswered(): Boolean = questions.isNotEmpty() && questions.all { !it.inputtedValue.isNullOrBlank() }

    /** Computes every result from the answers; a result that can't be computed answers NO_ANSWER. */
    fun calculateResults() {
        val values = questions.associate { it.identifier to (it.inputtedValue?.toDoubleOrNull() ?: Double.NaN) }
        for (result in results) {
            val value = if (allQuestionsAnswered()) FormulaEvaluator(result.formula, values).evaluate() else Double.NaN
            if (value.isNaN() || value.isInfinite()) {
                result.resultType = Result.ResultType.NO_ANSWER
                result.answerResult = ""
            } else {
                result.resultType = Result.ResultType.DEFAULT
                result.answerResult = String.format(java.util.Locale.US, "%.${result.decimals}f", value)
            }
        }
    }
}

/** A question; a numeric answer is kept as typed (the other kinds, which the PDF export reads, stay unanswered). */
class Question(
    var identifier: String = "",
    var title: String = "",
    var type: String = "numeric_input",
    var units: String = ""
) : Serializable {
    var inputtedValue: String? = null
    var answerChoices: List<AnswerChoice>? = null
    var inputtedDateMs: Long? = null
    var inputtedDays: Int = 0
}

/** A choice of a multiple-choice question. */
class AnswerChoice(var titlePrimary: String = "", var isSelected: Boolean? = null) : Serializable

/** A result: its formula over the questions' identifiers and, once computed, its answer. */
class Result(
    var title: String = "",
    var formula: String = "",
    var decimals: Int = 0,
    var units: String = ""
) : Serializable {
    var resultType: ResultType = ResultType.NO_ANSWER
    var answerResult: String = ""

    enum class ResultType {
        DEFAULT, NO_ANSWER, NOTE_DEFAULT, NOTE_SECTION_TITLE, NOTE_WITH_TITLE_SUB_TITLE,
        NOTE_WITH_TITLE_SUB_TITLE_LEFT_JUSTIFIED, CHART_IMAGE
    }
}
