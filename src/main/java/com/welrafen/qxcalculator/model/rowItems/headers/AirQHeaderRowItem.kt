/*
 * Describes a header row drawn from its own layout, holding a title and a styled description.
 * Binding sets the description to a normal typeface before the default header binding runs, so a
 * reused view holder never keeps a typeface from an earlier row.
 */
package com.welrafen.qxcalculator.model.rowItems.headers

import android.graphics.Typeface
import android.text.Spanned

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.qxcalculator.R
import com.welrafen.qxcalculator.qxrecyclerview.QxIndexPath
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerViewAdapter
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerViewRowItem

class AirQHeaderRowItem : DefaultHeaderRowItem {

    val headerTitle: String
    val headerDescription: Spanned

    constructor(headerTitle: String, headerDescription: Spanned) : super(headerTitle, headerDescription, true) {
        this.headerTitle = headerTitle
        this.headerDescription = headerDescription
    }

    override fun getResourceId(): Int {
        return R.layout.airq_header_row_item
    }

    /**
     * The cast requires a DefaultHeaderViewHolder; any other holder type, or null, throws before
     * any binding happens.
     */
    override fun onBindData(viewHolder: RecyclerView.ViewHolder?, position: Int, indexPath: QxIndexPath?,
                            rowPosition: QxRecyclerViewRowItem.RowPosition?, adapter: QxRecyclerViewAdapter?) {
        // Reset the description to a normal typeface before the default binding runs
        (viewHolder as DefaultHeaderRowItem.DefaultHeaderViewHolder).description.setTypeface(null, Typeface.NORMAL)

        super.onBindData(viewHolder, position, indexPath, rowPosition, adapter)
    }
}
