/*
 * Turns a calculator's questions and results into flat display records for a PDF summary, and
 * supplies the title and notice strings for it. The companion functions are the entry points: they
 * pass each question or result through private converters on the shared instance, then drop the
 * entries that come back null. The converter for a question is chosen by matching its type string
 * against QuestionsType values. The converter for a result is chosen by its result type, and chart
 * results need the RecyclerView to build their image. The string helpers normalize superscript
 * markup so that each sup tag carries an inner small tag.
 */
package com.welrafen.qxcalculator.util.pdfResult

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.qxcalculator.model.contentItems.calculator.Calculator
import com.welrafen.qxcalculator.model.contentItems.calculator.Question
import com.welrafen.qxcalculator.model.contentItems.calculator.Result
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.model.rowItems.calculator.ChartImageRowItem
import com.welrafen.qxcalculator.model.rowItems.calculator.ChartImageRowItemExtensions.Companion.toRowItemForResult

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class QXCPDFResultsUtils {

    companion object {
        /**
         * Shared instance through which the companion reaches the private converters below.
         */
        val instance = QXCPDFResultsUtils()

        /**
         * Yields one QuestionAnswer per question, in the order of calculator.questions.
         * Multiple-choice questions with no selected choice convert to null and are filtered out.
         */
        fun questionsAndAnswers(calculator: Calculator): MutableList<QuestionAnswer> {
            return calculator.questions
                .map {
                    instance.selectQuestionType(it)
                }
                .filter {
                    it != null
                }
                .map {
                    it!!
                } as MutableList<QuestionAnswer>
        }

        /**
         * Converts each result in order and keeps only those of the two handled types; the list
         * view is passed through so chart images can be built.
         */
        fun results(contentItem: ContentItem, listView: RecyclerView): MutableList<ChartImageResult> {
            return contentItem.calculator.results
                .map {
                    instance.selectResult(it, listView, contentItem)
                } .filter {
                    it != null
                }
                .map {
                    it!!
                } as MutableList<ChartImageResult>
        }

        fun resultTitle(contentItem: ContentItem): String {
            val title = contentItem.name
            // A non-empty overrideName wins over name; for example, name "A" with overrideName ""
            // gives "Results for A".
            return String.format("Results for %s", if (!contentItem.overrideName.isNullOrEmpty()) contentItem.overrideName else title)
        }

        fun resultTitleNoSpace(contentItem: ContentItem): String {
            val title = contentItem.name
            return String.format("Results for %s", if (!contentItem.overrideName.isNullOrEmpty()) contentItem.overrideName else title)
        }

        private fun String.replaceSubscription(): String {
            // Rewrites any <sup> or <sup><small> to <sup><small>, and the matching closers the
            // same way. So "x<sup>2</sup>" becomes "x<sup><small>2</small></sup>", and tags that
            // are already paired stay as they are.
            return this.replace("(<sup>+<small>)|(<sup>)".toRegex(), "<sup><small>")
                .replace("(</small>+</sup>)|(</sup>)".toRegex(), "</small></sup>")
        }

        fun String.replaceIfAvailableSuperscriptionTag(): String {
            // Normalizes only when a sup or small tag is present; the lazy group can match empty
            // text, so a bare <small> is enough to trigger it.
            if (Regex("<sup>|<small>(.*?)|</small>|</sup>").containsMatchIn(this)) {
                return this.replaceSubscription()
            }

            return this
        }

        fun legalDisclaimer(jobCode: String): String {
            // Returns fixed HTML notice text with jobCode spliced in ahead of the final update
            // note.
            return "*Medrol&#174; (Pfizer, Inc.) or methylprednisolone.<br />" +
                    "The trademarks depicted above are the property of their respective owners.<br /><br />" +
                    "¹Global Strategy for Asthma Management and Prevention: &copy;2020 Global Initiative for Asthma<br /><br />" +
                    "AIRQ<sup>&#174;</sup> is a trademark of AstraZeneca group of companies.<br /><br />" +
                    "&copy;2022 AstraZeneca. All rights reserved. <br />" + jobCode + " Last Updated 4/22 <br/>"
        }

        const val legalDisclaimerTitle = "Legal Notices and Disclaimer"
    }

    private fun selectQuestionType(question: Question): QuestionAnswer? {
        // Type strings that match no QuestionsType value fall back to the plain inputted value.
        return when (question.type) {
            QuestionsType.NUMERIC.value -> question.toQuestionAnswer()
            QuestionsType.MULTIPLE.value -> question.multipleToQuestionAnswer()
            QuestionsType.DATE.value -> question.dateToQuestionAnswer()
            QuestionsType.DAYS.value -> question.daysToQuestionAnswer()
            else -> question.toQuestionAnswer()
        }
    }

    private fun Question.multipleToQuestionAnswer(): QuestionAnswer? {
        // The first selected choice is the answer. A null isSelected counts as not selected, and
        // when nothing is selected or there are no choices, the result is null.
        val selectedAnswerChoice = this.answerChoices?.firstOrNull {
            checkNull(it.isSelected)
        }

        return  selectedAnswerChoice?.let {
            QuestionAnswer(this.title, it.titlePrimary)
        }
    }

    private fun Question.dateToQuestionAnswer(): QuestionAnswer {
        val date = this.inputtedDateMs

        // Locale.ENGLISH keeps month abbreviations in English whatever the device locale.
        // inputtedDateMs must be set, because a null value throws at the non-null assertion.
        val inputted = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(Date(date!!))

        return QuestionAnswer(this.title, inputted)
    }

    private fun Question.daysToQuestionAnswer(): QuestionAnswer {
        return QuestionAnswer(this.title, this.inputtedDays.toString())
    }

    private fun Question.toQuestionAnswer(): QuestionAnswer {
        return QuestionAnswer(this.title, this.inputtedValue)
    }

    private fun checkNull(value: Boolean?): Boolean {
        return value ?: false
    }

    private fun selectResult(qxResult: Result, listView: RecyclerView, contentItem: ContentItem): ChartImageResult? {

        return when(qxResult.resultType) {
            Result.ResultType.CHART_IMAGE -> {
                val chartImageRowItem = qxResult.toRowItemForResult(contentItem, qxResult.resultType, listView)
                (chartImageRowItem as? ChartImageRowItem)?.let {
                    ChartImageResult(qxResult.resultType, it.chartImage.title, it.chartImage.subtitle, it.chartImageDrawable.bitmap)
                } ?: run {
                    ChartImageResult(qxResult.resultType, "", "", null)
                }
            }
            Result.ResultType.DEFAULT -> {
                qxResult.toChartImageResult()
            }
            else -> {
                // Any other result type yields null, and results leaves it out.
                null
            }
        }
    }

    private fun Result.toChartImageResult(): ChartImageResult {
        // Uses the three-argument form with type, title and answerResult, so no image is attached.
        return ChartImageResult(
            resultType,
            this.title,
            this.answerResult
        )
    }



}
