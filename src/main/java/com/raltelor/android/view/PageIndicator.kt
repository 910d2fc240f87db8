package com.raltelor.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots under a pager: one per page, the selected one filled. Written from its caller
 * (the old home's carousel).
 */
class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var totalPages = 0
        set(value) {
            field = value
            invalidate()
        }

    var selectedPage = 0
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val radius = height / 3f
        val step = radius * 3
        var x = (width - step * (totalPages - 1)) / 2f
        for (page in 0 until totalPages) {
            paint.color = if (page == selectedPage) Color.WHITE else Color.GRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
