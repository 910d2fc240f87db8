/*
 * Pairs a table cell with its row and column position, treating zero or negative spans as one.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import wbmd.mobile.nativearticles.data.model.ArticleTable

internal data class GridCell(val cell: ArticleTable.Cell, val rowIndex: Int, val colIndex: Int) {
    val effectiveColSpan: Int get() = cell.colSpan.coerceAtLeast(1)
    val effectiveRowSpan: Int get() = cell.rowSpan.coerceAtLeast(1)
}
