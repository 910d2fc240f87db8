/*
 * Horizontal alignment that a table column's cells can take.
 */
package com.welrafen.conversationalai.ui.markdown

internal enum class TableColumnAlignment {
    LEFT,
    CENTER,
    RIGHT
}
