/*
 * Paints dividers over the RecyclerView after its children are drawn. Each divider is as tall as
 * the drawable's intrinsic height and spans the view's width minus the dp margins converted to
 * pixels.
 */
package com.raltelor.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.util.Util

/**
 * Draws a divider below each item except the last one, with optional start and end margins given in dp.
 */
class DividerItemDecorator(
    private val context: Context,
    private val dividerDrawable: Drawable,
    private val startMargin: Int? = null,
    private val endMargin: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Null margins count as 0 dp, so the divider then runs edge to edge.
        val left = Util.dpToPixel(context, startMargin ?: 0).toInt()
        val right = parent.width - Util.dpToPixel(context, endMargin ?: 0).toInt()
        val childCount = parent.childCount
        // Stops at childCount - 2, so the last attached child gets no divider; with zero or one
        // child the range is empty.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin; for example, bottom 300,
            // margin 8 and drawable height 2 give a divider from 308 to 310.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerDrawable.intrinsicHeight
            dividerDrawable.setBounds(left, top, right, bottom)
            dividerDrawable.draw(c)
        }
    }
}
