/*
 * Turns calculator Result entries into recycler view rows, choosing the row class by result type,
 * and parses chart images from a result's answerResult JSON. toJsonReader leaves a lenient reader
 * positioned at the "chart_options" value, and ChartImage.convertJsonToChartImages reads from that
 * point.
 */
package com.welrafen.qxcalculator.model.rowItems.calculator

import android.util.JsonReader

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.qxcalculator.model.contentItems.calculator.ChartImage
import com.welrafen.qxcalculator.model.contentItems.calculator.Result
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerViewRowItem

import java.io.IOException
import java.io.StringReader

class ChartImageRowItemExtensions {

    companion object {
        fun answerResultToChartImages(result: Result): List<ChartImage>? {
            // Any parsing exception is printed and turned into null, so callers must handle a
            // missing chart list.
            try {
                return ChartImage.convertJsonToChartImages(result.answerResult.toJsonReader())
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return null
        }

        fun Result.toRowItemForResult(contentItem: ContentItem, previousSectionType: Result.ResultType?, listView: RecyclerView? = null): QxRecyclerViewRowItem? {
            return when (this.resultType) {
                Result.ResultType.DEFAULT -> return ResultDefaultRowItem(this)
                Result.ResultType.NO_ANSWER -> return ResultNoAnswerRowItem(this)
                Result.ResultType.NOTE_DEFAULT -> return ResultNoteDefaultRowItem(this)
                Result.ResultType.NOTE_SECTION_TITLE -> return ResultNoteSectionTitleRowItem(this)
                // The flag is true when the previous section was either title and subtitle type,
                // so rows that follow one another are marked as continuing.
                Result.ResultType.NOTE_WITH_TITLE_SUB_TITLE -> return ResultNoteWTitleSubTitleRowItem(this, (previousSectionType == Result.ResultType.NOTE_WITH_TITLE_SUB_TITLE || previousSectionType == Result.ResultType.NOTE_WITH_TITLE_SUB_TITLE_LEFT_JUSTIFIED))
                // The flag uses the same check as above, and the extra true selects left
                // justification.
                Result.ResultType.NOTE_WITH_TITLE_SUB_TITLE_LEFT_JUSTIFIED -> return ResultNoteWTitleSubTitleRowItem(this, (previousSectionType == Result.ResultType.NOTE_WITH_TITLE_SUB_TITLE_LEFT_JUSTIFIED || previousSectionType == Result.ResultType.NOTE_WITH_TITLE_SUB_TITLE), true)
                // A chart row needs the list view; without one, no row is made.
                Result.ResultType.CHART_IMAGE -> {
                    listView?.let {
                        return ChartImageRowItem(contentItem, this, listView)
                    }
                    return null
                }
                else -> null
            }
        }
    }
}

@Throws(IOException::class)
fun String.toJsonReader(): JsonReader {
    val reader = StringReader(this)
    val jsonReader = JsonReader(reader)
    jsonReader.isLenient = true
    // Throws if the text does not start with a JSON object.
    jsonReader.beginObject()
    // Skips each field until "chart_options"; for {"a":1,"chart_options":[]} the value 1 is
    // skipped and the next token is the array. If the key is missing, the loop ends with the
    // reader before the object's end.
    while (jsonReader.hasNext()) {
        val name = jsonReader.nextName()
        if (name == "chart_options") {
            break
        }
        jsonReader.skipValue()
    }
    return jsonReader
}
