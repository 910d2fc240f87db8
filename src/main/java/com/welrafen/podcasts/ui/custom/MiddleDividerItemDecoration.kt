/*
 * Draws a divider after each row of a RecyclerView except the last, and reserves a gap of matching
 * size. setDrawable keeps its own copy of the drawable. Until one is set, both drawing and offsets
 * fall back to DividerItemDecoration.
 */
package com.welrafen.podcasts.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider between the rows of a list only: none after the last row (written from its caller,
 * PodcastAllContributorsFragment).
 */
class MiddleDividerItemDecoration(context: Context, private val orientation: Int) :
    DividerItemDecoration(context, orientation) {

    private var divider: Drawable? = null

    override fun setDrawable(drawable: Drawable) {
        super.setDrawable(drawable)
        divider = drawable
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return super.onDraw(c, parent, state)
        // The loop stops one short of childCount, so the last child on screen gets no strip.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            if (orientation == VERTICAL) {
                val top = child.bottom
                // The strip starts at the child's bottom edge and spans the padded width. A child
                // ending at 200 px with a 2 px drawable gets bounds from top 200 to bottom 202.
                drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight)
            } else {
                val left = child.right
                drawable.setBounds(left, parent.paddingTop, left + drawable.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            drawable.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        val drawable = divider
        // The last adapter item gets an empty rect even when a divider is set. With five items,
        // only position 4 matches.
        if (last || drawable == null) {
            if (last) outRect.setEmpty() else super.getItemOffsets(outRect, view, parent, state)
        } else if (orientation == VERTICAL) {
            // The bottom gap equals the drawable's height, so the strip drawn in onDraw fits the
            // space under each row.
            outRect.set(0, 0, 0, drawable.intrinsicHeight)
        } else {
            outRect.set(0, 0, drawable.intrinsicWidth, 0)
        }
    }
}
