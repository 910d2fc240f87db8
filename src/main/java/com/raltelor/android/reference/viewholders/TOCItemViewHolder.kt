/*
 * Binds one table-of-contents row by setting the section title, scaling its font size through
 * ContentUtils and routing taps to the delegate. The divider under the row is hidden only when the
 * given position equals sectionsSize. The row's root layout is looked up again on every bind and
 * kept in a public field.
 */
package com.raltelor.android.reference.viewholders

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.contentviewer.ContentUtils
import com.raltelor.android.reference.interfaces.ReferenceTOCDataListDelegate
import com.raltelor.android.reference.model.Sect1

class TOCItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only inside bindData, so it stays null until the holder is first bound.
     */
    var root: LinearLayout? = null

    fun bindData(
        section: Sect1,
        clickListener: ReferenceTOCDataListDelegate,
        textSize: Int,
        isNightMode: Boolean,
        position: Int,
        sectionsSize: Int
    ) {
        val tvSectionTitle = itemView.findViewById<View>(R.id.section_title) as TextView
        val listDivider = itemView.findViewById<View>(R.id.list_divider)
        root = itemView.findViewById(R.id.root_toc_item)
        // For example, position 5 with sectionsSize 5 hides the divider, while position 4 with
        // sectionsSize 5 shows it.
        if (position == sectionsSize) {
            listDivider.visibility = View.GONE
        } else {
            listDivider.visibility = View.VISIBLE
        }
        tvSectionTitle.text = section.title
        tvSectionTitle.textSize = ContentUtils.getTextFontSize(textSize)
        // Reports section.index rather than the adapter position, so the delegate receives the
        // section's own number.
        itemView.setOnClickListener({ clickListener.onReferenceSectionClicked(section.index) })
    }

    /**
     * Returns black in night mode and white otherwise, and getTextColor returns the opposite pair.
     */
    private fun getBackgroundColor(nightModeOn: Boolean): Int {
        return if (nightModeOn) Color.BLACK else Color.WHITE
    }

    private fun getTextColor(nightModeOn: Boolean): Int {
        return if (nightModeOn) Color.WHITE else Color.BLACK
    }
}
