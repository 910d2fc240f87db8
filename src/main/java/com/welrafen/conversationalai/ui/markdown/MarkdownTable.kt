package com.welrafen.conversationalai.ui.markdown

import android.graphics.Rect
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors

private const val MAX_COLUMN_WIDTH_FRACTION = 0.7f
private val delimiterCellRegex = Regex(":?-+:?")
private val MIN_COLUMN_WIDTH = 48.dp
private val MIN_COLUMN_CAP = 140.dp

/**
 * Parses a GFM pipe table (header row, delimiter row, body rows). Returns null when the
 * text has fewer than two non-blank lines, an empty header or delimiter row, or a
 * delimiter cell that isn't of the form `:?-+:?`. Body rows are padded or truncated to
 * the header's column count.
 */
internal fun parseGfmTable(markdown: String): ParsedGfmTable? {
    // Blank lines anywhere are dropped, so a blank line between body rows doesn't end the table.
    val lines = markdown.trim().lines().filter { it.isNotBlank() }
    if (lines.size < 2) return null

    val headerCells = splitTableRow(lines[0])
    val delimiterCells = splitTableRow(lines[1])
    if (headerCells.isEmpty() || delimiterCells.isEmpty()) return null
    // The cells are already trimmed. An empty cell such as the middle of "|---||---|" fails the
    // regex and rejects the whole table.
    if (!delimiterCells.all { delimiterCellRegex.matches(it) }) return null

    val columnCount = headerCells.size
    // Alignments follow the header's column count. Missing delimiter cells default to LEFT, and
    // extra ones are ignored.
    val alignments = List(columnCount) { index ->
        val cell = delimiterCells.getOrNull(index)
        if (cell == null) {
            TableColumnAlignment.LEFT
        } else {
            val startsWithColon = cell.startsWith(":")
            val endsWithColon = cell.endsWith(":")
            when {
                startsWithColon && endsWithColon -> TableColumnAlignment.CENTER
                // A lone leading colon (":--") falls through to LEFT, the same as no colon.
                endsWithColon -> TableColumnAlignment.RIGHT
                else -> TableColumnAlignment.LEFT
            }
        }
    }

    val rows = lines.drop(2).map { line ->
        val cells = splitTableRow(line)
        // Short rows are padded with "" and long rows are cut to the header width.
        List(columnCount) { index -> cells.getOrNull(index) ?: "" }
    }
    return ParsedGfmTable(headerCells, alignments, rows)
}

/**
 * Splits one table row into trimmed cells. `\|` is an escaped pipe inside a cell; a
 * blank cell before a leading pipe or after a trailing pipe is dropped.
 */
fun splitTableRow(line: String): List<String> {
    val trimmed = line.trim()
    // An empty list here makes parseGfmTable reject a blank header or delimiter row.
    if (trimmed.isEmpty()) return emptyList()

    val cells = mutableListOf<String>()
    val current = StringBuilder()
    var index = 0
    var endsWithPipe = false
    while (index < trimmed.length) {
        val char = trimmed[index]
        when {
            // The escaped pipe is tested before the plain pipe so that "\|" never splits a cell. A
            // backslash not followed by a pipe is kept as text.
            char == '\\' && index + 1 < trimmed.length && trimmed[index + 1] == '|' -> {
                current.append('|')
                index += 2
                endsWithPipe = false
            }
            char == '|' -> {
                cells.add(current.toString())
                current.clear()
                index++
                endsWithPipe = true
            }
            else -> {
                current.append(char)
                index++
                endsWithPipe = false
            }
        }
    }
    cells.add(current.toString())

    // Example: "| a | b |" splits into ["", " a ", " b ", ""] and ends as ["a", "b"].
    if (trimmed.startsWith("|") && cells.isNotEmpty() && cells.first().isBlank()) {
        cells.removeAt(0)
    }
    // endsWithPipe is false after an escaped pipe, so in "a | b \|" the last cell "b |" is kept.
    if (endsWithPipe && cells.isNotEmpty() && cells.last().isBlank()) {
        cells.removeAt(cells.lastIndex)
    }
    return cells.map { it.trim() }
}

/**
 * Clamps each natural column width into [minColumnWidth, maxColumnWidth]. If the result
 * is narrower than [availableWidth], the spare width is shared out in proportion to the
 * clamped widths, with the last column taking the rounding remainder.
 */
fun computeColumnWidths(
    naturalWidths: IntArray,
    availableWidth: Int,
    minColumnWidth: Int,
    maxColumnWidth: Int
): IntArray {
    // coerceIn throws if minColumnWidth exceeds maxColumnWidth. The caller keeps this order
    // because the 48dp floor is below the cap, which is never under 140dp.
    val widths = IntArray(naturalWidths.size) { naturalWidths[it].coerceIn(minColumnWidth, maxColumnWidth) }
    val total = widths.sum()
    // A zero available width (unbounded) skips spreading, and total != 0 guards the division. With
    // no columns, total is 0 and the array comes back empty.
    if (availableWidth > 0 && total != 0 && total < availableWidth) {
        val extra = availableWidth - total
        var distributed = 0
        for (i in widths.indices) {
            val share = if (i == widths.lastIndex) {
                // The last column takes whatever flooring left over. Example: widths [100, 100,
                // 100] with extra 100 get 33, 33 and 34, so the sum equals availableWidth exactly.
                extra - distributed
            } else {
                (extra.toLong() * widths[i] / total).toInt()
            }
            widths[i] += share
            distributed += share
        }
    }
    return widths
}

/**
 * Renders a GFM pipe table as a real [Layout] grid with bordered header/body cells.
 *
 * Layout constraints:
 *   - Each column is sized to fit its widest cell, capped at 70% of the available
 *     content width (but never below 140dp) so one huge column doesn't squeeze others.
 *   - Cells wrap their content instead of being forced onto one line.
 *   - When the total column widths exceed the available width, the whole grid scrolls
 *     horizontally instead of clipping or crushing the columns.
 *   - A slim, always-visible scrollbar indicator appears under the table only when
 *     content actually overflows.
 *
 * If the table markup can't be parsed, the raw markdown is shown via [MarkdownText].
 */
@Composable
fun MarkdownTable(
    markdown: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    onLongClick: ((Pair<Float, Float>) -> Unit)? = null,
    onLinkClicked: (String) -> Unit = {},
    onCitationClicked: ((citationText: String, sourceBounds: Rect) -> Unit)? = null
) {
    val table = remember(markdown) { parseGfmTable(markdown) }

    if (table == null) {
        // Fallback: render the raw text if it couldn't be parsed as a GFM table.
        MarkdownText(
            markdown = markdown,
            modifier = modifier.fillMaxWidth(),
            linkColor = MaterialTheme.aiSearchColors.links,
            style = textStyle,
            onLongClick = onLongClick,
            onLinkClicked = onLinkClicked,
            onCitationClicked = onCitationClicked
        )
        return
    }

    val tableShape = RoundedCornerShape(8.dp)
    val borderColor = MaterialTheme.aiSearchColors.divider
    val headerBackground = MaterialTheme.aiSearchColors.grayAreaColors.background

    // The width is read here, outside horizontalScroll, because content inside a horizontal scroll
    // is measured with unbounded max width.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        // Content width available to the table. If unbounded (e.g. no width constraint),
        // fall back to 0, which leaves only the minimum column cap and skips spreading
        // spare width across the columns.
        val availableWidthPx = if (constraints.hasBoundedWidth) constraints.maxWidth else 0
        val scrollState = rememberScrollState()

        Column {
            // Horizontal scroll viewport: columns keep their capped width; if their total
            // exceeds the viewport, horizontalScroll lets the user pan across the rest.
            Box(
                modifier = Modifier.horizontalScroll(scrollState)
            ) {
                Box(
                    modifier = Modifier
                        .clip(tableShape)
                        .border(1.dp, borderColor, tableShape)
                ) {
                    TableGrid(
                        table = table,
                        availableWidthPx = availableWidthPx,
                        textStyle = textStyle,
                        headerBackground = headerBackground,
                        lineColor = borderColor,
                        onLongClick = onLongClick,
                        onLinkClicked = onLinkClicked,
                        onCitationClicked = onCitationClicked
                    )
                }
            }

            // Scrollbar indicator: only visible when the table actually overflows the
            // available width. Drawn under the table (not inside it) so it's always
            // discoverable without disturbing the bordered grid.
            val maxScroll = scrollState.maxValue
            // ScrollState reports Int.MAX_VALUE before its first measurement and 0 when nothing
            // overflows. Both are excluded so the indicator only appears for real overflow.
            if (maxScroll in 1..<Int.MAX_VALUE) {
                HorizontalScrollIndicator(
                    scrollState = scrollState,
                    trackColor = borderColor.copy(alpha = 0.35f),
                    thumbColor = MaterialTheme.aiSearchColors.tertiaryText.copy(alpha = 0.45f)
                )
            }
        }
    }
}

/**
 * Slim horizontal scrollbar showing the visible window and current scroll position on
 * a translucent track. Sized relative to the content/viewport ratio so the indicator
 * accurately reflects how much of the table is hidden off-screen.
 */
@Composable
private fun HorizontalScrollIndicator(
    scrollState: androidx.compose.foundation.ScrollState,
    trackColor: Color,
    thumbColor: Color
) {
    val density = LocalDensity.current
    // This floor keeps the thumb visible when the table is many times wider than the viewport.
    val thumbMinWidthPx = with(density) { 24.dp.toPx() }

    Box(
        modifier = Modifier
            .padding(top = 6.dp)
            .fillMaxWidth()
            .height(3.dp)
            .drawBehind {
                val maxScroll = scrollState.maxValue
                // This repeats the guard at draw time, because maxValue can change after
                // composition decided to show the indicator.
                if (maxScroll <= 0 || maxScroll == Int.MAX_VALUE) return@drawBehind

                val trackHeight = size.height
                // Half the track height as the radius makes both track and thumb pill-shaped.
                val cornerRadius = CornerRadius(trackHeight / 2f)
                val contentWidth = size.width
                val viewportWidth = size.width
                val totalWidth = viewportWidth + maxScroll.toFloat()
                // The thumb is the viewport's share of the total width. Example: viewport 300 and
                // maxScroll 200 give total 500, so the thumb is 300 * 300 / 500 = 180.
                val thumbWidth = (viewportWidth * viewportWidth / totalWidth)
                    .coerceAtLeast(thumbMinWidthPx)
                // The thumb travels across the free part of the track in step with the scroll.
                // Continuing the example, value 100 places it at (300 - 180) * 100 / 200 = 60.
                val thumbLeft = (contentWidth - thumbWidth) * scrollState.value / maxScroll.toFloat()

                // Track (background).
                drawRoundRect(
                    color = trackColor,
                    cornerRadius = cornerRadius
                )
                // Thumb (current scroll position).
                drawRoundRect(
                    color = thumbColor,
                    topLeft = Offset(thumbLeft, 0f),
                    size = Size(thumbWidth, trackHeight),
                    cornerRadius = cornerRadius
                )
            }
    )
}

/**
 * Core grid: a [Layout] that measures every cell, computes per-column widths (capped at
 * 70% of [availableWidthPx], but never below 140dp), measures each cell under that column
 * width, and places them into the grid. The header tint and grid lines are drawn via
 * [drawBehind].
 */
@Composable
private fun TableGrid(
    table: ParsedGfmTable,
    availableWidthPx: Int,
    textStyle: TextStyle,
    headerBackground: Color,
    lineColor: Color,
    onLongClick: ((Pair<Float, Float>) -> Unit)?,
    onLinkClicked: (String) -> Unit,
    onCitationClicked: ((String, Rect) -> Unit)?
) {
    val density = LocalDensity.current
    val minWidthPx = with(density) { MIN_COLUMN_WIDTH.roundToPx() }
    // The absolute cap is 70% of the available width, but never less than a
    // comfortable minimum so columns aren't crushed to nothing on narrow screens.
    val absoluteCapPx = maxOf(
        with(density) { MIN_COLUMN_CAP.roundToPx() },
        (availableWidthPx * MAX_COLUMN_WIDTH_FRACTION).toInt()
    )
    val lineWidthPx = with(density) { 1.dp.toPx() }

    // Geometry produced by the layout pass (consumed by drawBehind to draw the grid).
    // Kept in Compose state so the measure pass can hand it to the draw phase.
    val geometry = remember { mutableStateOf<TableGeometry?>(null) }

    Layout(
        modifier = Modifier.drawBehind {
            // The geometry is null until the first measure pass, so nothing is drawn before then.
            val g = geometry.value ?: return@drawBehind
            drawTableGrid(g, headerBackground, lineColor, lineWidthPx)
        },
        content = {
            // One Composable per cell, laid out row-major: header row first, then body
            // rows. The layout pass groups them into (rows x columns) for placement.
            table.headerCells.forEachIndexed { col, cell ->
                TableCell(
                    text = cell,
                    alignment = table.alignments[col],
                    isHeader = true,
                    textStyle = textStyle,
                    onLongClick = onLongClick,
                    onLinkClicked = onLinkClicked,
                    onCitationClicked = onCitationClicked
                )
            }
            table.rows.forEach { row ->
                row.forEachIndexed { col, cell ->
                    TableCell(
                        text = cell,
                        alignment = table.alignments[col],
                        isHeader = false,
                        textStyle = textStyle,
                        onLongClick = onLongClick,
                        onLinkClicked = onLinkClicked,
                        onCitationClicked = onCitationClicked
                    )
                }
            }
        }
    ) { measurables, _ ->
        val colCount = table.columnCount
        // 1) Natural (unconstrained) width of each column = max intrinsic width across
        //    that column's cells.
        val naturalWidths = IntArray(colCount)
        // Column index comes from position, which relies on every emitted row holding exactly
        // colCount cells in row-major order. Body rows get this from the padding in parseGfmTable.
        measurables.forEachIndexed { index, measurable ->
            val col = index % colCount
            naturalWidths[col] = maxOf(
                naturalWidths[col],
                measurable.maxIntrinsicWidth(Constraints.Infinity)
            )
        }
        // 2) Cap and floor each column against the 70% rule and a minimum width.
        val columnWidths = computeColumnWidths(
            naturalWidths = naturalWidths,
            availableWidth = availableWidthPx,
            minColumnWidth = minWidthPx,
            maxColumnWidth = absoluteCapPx
        )
        // 3) Measure every cell under its column's fixed width (allows wrapping).
        val placeables = measurables.mapIndexed { index, measurable ->
            val col = index % colCount
            val w = columnWidths[col]
            // Equal min and max widths force each cell to the full column width, so the cell's
            // alignment has room to act. Height stays free, so text wraps.
            measurable.measure(Constraints(minWidth = w, maxWidth = w))
        }
        // 4) Row heights = max cell height within that row.
        val rowCount = placeables.size / colCount
        val rowHeights = IntArray(rowCount)
        placeables.forEachIndexed { i, p ->
            val row = i / colCount
            rowHeights[row] = maxOf(rowHeights[row], p.height)
        }

        // Persist geometry for drawBehind.
        val computedGeometry = TableGeometry(
            columnWidths = columnWidths.toList(),
            rowHeights = rowHeights.toList()
        )
        // This write happens during measure and is read in drawBehind. Writing only when the value
        // differs avoids invalidating the draw on every measure pass.
        if (computedGeometry != geometry.value) {
            geometry.value = computedGeometry
        }

        // 5) Container size = sum of columns x sum of rows. Place each cell.
        val totalWidth = columnWidths.sum()
        val totalHeight = rowHeights.sum()

        // The grid's width may exceed the viewport, and the surrounding horizontalScroll then pans
        // across it.
        layout(totalWidth, totalHeight) {
            var index = 0
            var y = 0
            for (row in 0 until rowCount) {
                var x = 0
                for (col in 0 until colCount) {
                    placeables[index].placeRelative(x, y)
                    x += columnWidths[col]
                    index++
                }
                y += rowHeights[row]
            }
        }
    }
}

/** Draws the tinted header row and the inner grid lines. The outer edges come from the
 *  container border; only lines between rows and between columns are drawn here so
 *  they line up exactly with cell edges. */
private fun DrawScope.drawTableGrid(
    geometry: TableGeometry,
    headerBackground: Color,
    lineColor: Color,
    lineWidth: Float
) {
    val widths = geometry.columnWidths
    val heights = geometry.rowHeights

    // Header row (first row) gets a tinted background.
    if (heights.isNotEmpty()) {
        // The tint is drawn before the lines so the lines stay visible over the header.
        drawRect(
            color = headerBackground,
            size = androidx.compose.ui.geometry.Size(size.width, heights[0].toFloat())
        )
    }

    // Horizontal grid lines between every row.
    var runningY = 0f
    // n rows give n - 1 separators. With no rows the range is empty.
    for (row in 0 until heights.size - 1) {
        runningY += heights[row]
        drawLine(
            color = lineColor,
            start = Offset(0f, runningY),
            end = Offset(size.width, runningY),
            strokeWidth = lineWidth
        )
    }

    // Vertical splitters between columns. The container's outer border handles the
    // far-left and far-right edges.
    var runningX = 0f
    for (col in 0 until widths.size - 1) {
        runningX += widths[col]
        drawLine(
            color = lineColor,
            start = Offset(runningX, 0f),
            end = Offset(runningX, size.height),
            strokeWidth = lineWidth
        )
    }
}

@Composable
private fun TableCell(
    text: String,
    alignment: TableColumnAlignment,
    isHeader: Boolean,
    textStyle: TextStyle,
    onLongClick: ((Pair<Float, Float>) -> Unit)?,
    onLinkClicked: (String) -> Unit,
    onCitationClicked: ((String, Rect) -> Unit)?
) {
    // Header text is wrapped in ** so MarkdownText renders it bold. Blank headers are left alone
    // so "****" isn't shown literally.
    val content = if (isHeader && text.isNotBlank()) "**$text**" else text
    // This padding sits inside the cell, so the measured natural width includes 24dp of horizontal
    // padding.
    val alignModifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
    val boxAlignment = when (alignment) {
        TableColumnAlignment.LEFT -> Alignment.TopStart
        TableColumnAlignment.CENTER -> Alignment.TopCenter
        TableColumnAlignment.RIGHT -> Alignment.TopEnd
    }

    Box(modifier = alignModifier, contentAlignment = boxAlignment) {
        val textAlign = when (alignment) {
            TableColumnAlignment.LEFT -> androidx.compose.ui.text.style.TextAlign.Start
            TableColumnAlignment.CENTER -> androidx.compose.ui.text.style.TextAlign.Center
            TableColumnAlignment.RIGHT -> androidx.compose.ui.text.style.TextAlign.End
        }
        MarkdownText(
            markdown = content,
            linkColor = MaterialTheme.aiSearchColors.links,
            style = textStyle,
            textAlign = textAlign,
            onLongClick = onLongClick,
            onLinkClicked = onLinkClicked,
            onCitationClicked = onCitationClicked
        )
    }
}
