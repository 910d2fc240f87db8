package com.raltelor.android.drugs.model

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import androidx.core.content.ContextCompat
import com.raltelor.android.R

/**
 * Find on a monograph page: the query, every place it was found (row, index in the row's text or its detail)
 * in page order, and the current one. Rows are highlighted as they are built. Written from its callers.
 */
class DrugFindHelper(private val context: Context) {

    /** Ends find on the page shown. */
    interface DrugFindCancelListener {
        fun cancelFind()
    }

    /** Told when the user picks "Find" from the page's menu. */
    interface DrugFindMenuClickListener {
        fun onFindMenuItemClicked()
    }

    /** One place the query was found. */
    class FindItem(@JvmField val contentRow: Int, @JvmField val contentIndex: Int, @JvmField val isDetailText: Boolean)

    @JvmField
    var mFindQuery: String = ""

    @JvmField
    val mFindPositions = ArrayList<FindItem>()

    @JvmField
    var mCurrentFindPos = 0

    @JvmField
    var mCurrentFindItem: FindItem? = null

    /** The rows found only in their detail text (shown opened while find is on). */
    @JvmField
    val mFindRowsInsideDetail = HashSet<Int>()

    fun resetFind() {
        mFindQuery = ""
        mFindPositions.clear()
        mCurrentFindPos = 0
        mCurrentFindItem = null
        mFindRowsInsideDetail.clear()
    }

    /**
     * Records every match of the query in [text] (row [row]; match indexes moved by [offset]) and returns the
     * text with the matches highlighted: the current one orange, the others yellow.
     */
    @JvmOverloads
    fun addFindPositionMap(text: CharSequence, row: Int, offset: Int, isDetailText: Boolean = false): CharSequence {
        if (mFindQuery.isEmpty()) return text
        val span = SpannableStringBuilder(text)
        var index = text.indexOf(mFindQuery, ignoreCase = true)
        while (index >= 0) {
            val item = FindItem(row, index + offset, isDetailText)
            mFindPositions.add(item)
            if (mCurrentFindItem == null) {
                mCurrentFindItem = item
                mCurrentFindPos = mFindPositions.size - 1
            }
            if (isDetailText) mFindRowsInsideDetail.add(row)
            val color = if (item === mCurrentFindItem) R.color.orange_tint else R.color.yellow_tint
            span.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(context, color)), index, index + mFindQuery.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            index = text.indexOf(mFindQuery, index + mFindQuery.length, ignoreCase = true)
        }
        return span
    }

    /** True when there is a match to scroll to. */
    fun canScrolltoFind(): Boolean = mCurrentFindItem != null
}
