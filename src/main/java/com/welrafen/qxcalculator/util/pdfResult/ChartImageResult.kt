/*
 * Carries one result's type, title and value text, plus an optional chart bitmap, for the PDF.
 */
package com.welrafen.qxcalculator.util.pdfResult

import android.graphics.Bitmap

import com.welrafen.qxcalculator.model.contentItems.calculator.Result

data class ChartImageResult(
    val type: Result.ResultType,
    val title: String,
    val value: String,
    val bitmap: Bitmap? = null,
)
