/*
 * Text view that records where the last touch was lifted, in the view's own coordinates rounded to
 * whole pixels, so other code can read where a tap ended.
 */
package com.welrafen.conversationalai.ui.markdown

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt

internal class CitationAwareTextView(
    context: Context
) : AppCompatTextView(context) {

    var lastTouchX: Int = 0
        private set
    var lastTouchY: Int = 0
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the up event is stored, and super still receives every event, so default touch
        // handling is kept.
        if (event.action == MotionEvent.ACTION_UP) {
            lastTouchX = event.x.roundToInt()
            lastTouchY = event.y.roundToInt()
        }
        return super.onTouchEvent(event)
    }
}
