/*
 * Holds one integer width per table column and one integer height per row.
 */
package com.welrafen.conversationalai.ui.markdown

internal data class TableGeometry(
    val columnWidths: List<Int>,
    val rowHeights: List<Int>
)
