/*
 * Page margins; the vertical value also sets how far each drawn text block moves down.
 */
package com.welrafen.qxcalculator.util.pdfResult

data class PdfPagePadding(
    val horizontal: Float,
    val vertical: Float,
)
