/*
 * Draws the model's highlight rectangle as a grey fill. The view links itself to the model on
 * creation, so the model's postInvalidate calls redraw it.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.overlaydetection

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * A View that draws the highlight rectangle of the [OverlayDetectionModel].
 */
@SuppressLint("ViewConstructor")
internal class OverlayDetectionView(
    context: Context,
    private val model: OverlayDetectionModel,
) : View(context) {

    private val paint = Paint().apply {
        // Color is set before alpha because setting the color also sets alpha, here to 0; the
        // alpha of 240 out of 255 is applied afterwards.
        color = 0x808080
        style = Paint.Style.FILL
        alpha = OVERLAY_ALPHA
    }

    init {
        model.overlayView = this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        model.highlightRect?.let {
            canvas.drawRect(it, paint)
        }
    }

    companion object {
        private const val OVERLAY_ALPHA = 240
    }
}
