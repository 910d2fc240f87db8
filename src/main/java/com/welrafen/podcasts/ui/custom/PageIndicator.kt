/*
 * Builds a horizontal row of equal-sized dots, one per page. The selected dot is fully opaque and
 * the others are drawn at 0.3 alpha. XML attributes set the starting sizes, drawable, count and
 * selection. setSelectedPage rebuilds the row only when the page count changes; otherwise it only
 * updates alpha.
 */
package com.welrafen.podcasts.ui.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.welrafen.podcasts.R

/**
 * A row of dots, one a page, the selected one opaque (attributes: pages, selected,
 * indicatorDiameter, horizontalSpacing, childDrawable).
 */
class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * These defaults are converted from dp. At density 2 a dot is 16 px wide and a gap is 12 px;
     * the attributes can replace both.
     */
    private var diameter = (8 * resources.displayMetrics.density).toInt()
    private var spacing = (6 * resources.displayMetrics.density).toInt()
    /**
     * 0 means no drawable resource, and buildDots then paints each dot as an oval in a fixed
     * color.
     */
    private var childDrawable = 0
    private var totalPages = 0
    private var selectedPage = 0

    init {
        orientation = HORIZONTAL
        context.obtainStyledAttributes(attrs, R.styleable.PageIndicator).apply {
            diameter = getDimensionPixelSize(R.styleable.PageIndicator_indicatorDiameter, diameter)
            spacing = getDimensionPixelSize(R.styleable.PageIndicator_horizontalSpacing, spacing)
            childDrawable = getResourceId(R.styleable.PageIndicator_childDrawable, 0)
            totalPages = getInt(R.styleable.PageIndicator_pages, 0)
            selectedPage = getInt(R.styleable.PageIndicator_selected, 0)
            recycle()
        }
        buildDots()
    }

    fun setTotalPages(pages: Int) {
        totalPages = pages
        // A selection past the new count falls back to the first page, so the rebuilt row still
        // has a highlighted dot when pages exist.
        if (selectedPage >= pages) selectedPage = 0
        buildDots()
    }

    /** Selects [page] of [total] pages; a page outside 0 until total (such as -1) keeps the selection. */
    fun setSelectedPage(page: Int, total: Int) {
        if (total != totalPages) setTotalPages(total)
        if (page in 0 until totalPages) {
            selectedPage = page
            for (i in 0 until childCount) getChildAt(i).alpha = if (i == selectedPage) 1f else 0.3f
        }
    }

    private fun buildDots() {
        removeAllViews()
        for (i in 0 until totalPages) {
            val dot = View(context)
            if (childDrawable != 0) {
                dot.setBackgroundResource(childDrawable)
            } else {
                dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF003E73.toInt()) }
            }
            dot.alpha = if (i == selectedPage) 1f else 0.3f
            // Only dots after the first get a start margin, so three 16 px dots with 12 px gaps
            // take 72 px.
            addView(dot, LayoutParams(diameter, diameter).apply { if (i > 0) marginStart = spacing })
        }
    }
}
