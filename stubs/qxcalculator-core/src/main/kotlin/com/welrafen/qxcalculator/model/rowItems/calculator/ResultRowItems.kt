// Stand-ins for the calculator SDK's result rows (absent from the tree): each holds the result it shows; the
// chart row holds its chart and a blank image (the SDK's chart renderer is not rebuilt).
package com.welrafen.qxcalculator.model.rowItems.calculator

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.qxcalculator.model.contentItems.calculator.ChartImage
import com.welrafen.qxcalculator.model.contentItems.calculator.Result
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerViewRowItem

open class ResultRowItem(val result: Result) : QxRecyclerViewRowItem()
class ResultDefaultRowItem(result: Result) : ResultRowItem(result)
class ResultNoAnswerRowItem(result: Result) : ResultRowItem(result)
class ResultNoteDefaultRowItem(result: Result) : ResultRowItem(result)
class ResultNoteSectionTitleRowItem(result: Result) : ResultRowItem(result)
class ResultNoteWTitleSubTitleRowItem(result: Result, val followsTitledNote: Boolean, val leftJustified: Boolean = false) : ResultRowItem(result)

class ChartImageRowItem(val contentItem: ContentItem, result: Result, listView: RecyclerView) : ResultRowItem(result) {
    val chartImage = ChartImage(result.title)
    val chartImageDrawable = BitmapDrawable(listView.resources, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
}
