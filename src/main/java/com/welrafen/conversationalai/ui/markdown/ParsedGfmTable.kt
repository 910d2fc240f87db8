/*
 * Holds a parsed table's header cells, column alignments and body rows; the column count follows
 * the header alone.
 */
package com.welrafen.conversationalai.ui.markdown

internal data class ParsedGfmTable(
    val headerCells: List<String>,
    val alignments: List<TableColumnAlignment>,
    val rows: List<List<String>>
) {
    val columnCount: Int get() = headerCells.size
}
