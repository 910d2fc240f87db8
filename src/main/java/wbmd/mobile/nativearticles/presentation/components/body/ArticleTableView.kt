/*
 * Renders an ArticleTable as a horizontally scrollable grid that shows the first rows until the
 * reader asks for the rest, with a toggle that switches every cell between one truncated line and
 * full wrapping. ArticleTableView holds the expand and show-all state, works out the column count
 * and a per-column width, and passes the visible rows to TableGrid. TableGrid uses buildGrid to
 * turn the rows into positioned cells, resolving row and column spans into grid slots. It then
 * measures and places each cell and its background box in a SubcomposeLayout. The fade extension
 * draws gradient overlays on the scrollable edges and on the cut-off bottom.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.max
import kotlin.math.min

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleTable
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonStyle
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonView
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Number of rows shown before the full-table button is used, and also the threshold above which
 * that button and the bottom fade appear at all.
 */
private const val INITIAL_DISPLAY_COUNT = 10

/**
 * Displays an article table with a native grid layout.
 *
 * Header rows use a bolder font and colored background. Columns resize to fill
 * the available width, while still expanding the overall row height as content
 * grows. When the table has more rows than are initially shown, a fade + button
 * lets users reveal the entire table in-line.
 */
@Composable
fun ArticleTableView(
    data: ArticleTable.Data,
    modifier: Modifier = Modifier,
) {
    // Expand/collapse controls whether cell text wraps or is truncated to one line
    var isExpanded by remember { mutableStateOf(false) }
    // Only ever set to true, so once the full table is revealed it stays revealed for as long as
    // this state is remembered.
    var showAllRows by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()

    // Keyed on both values so a new row list or a reveal recomputes the slice; with ten or fewer
    // rows take returns them all.
    val visibleRows = remember(showAllRows, data.rows) {
        if (showAllRows) data.rows else data.rows.take(INITIAL_DISPLAY_COUNT)
    }
    // Measured against all rows, not the visible ones, so it stays true while the table is
    // truncated.
    val hasMoreRows = data.rows.size > INITIAL_DISPLAY_COUNT

    // Track scroll state for fade indicators
    val canScrollRight by remember { derivedStateOf { scrollState.maxValue > 0 && scrollState.value < scrollState.maxValue } }
    // Both flags are derived state, so only changes in scroll position read during drawing trigger
    // a redraw of the fades.
    val canScrollLeft by remember { derivedStateOf { scrollState.value > 0 } }

    // Calculate column count based on all rows
    val columnCount = remember(data.rows) {
        // Widest row by summed column spans, with each span floored at 1; for example, rows with
        // spans [2,1] and [1,1,1] give 3. An empty row list falls back to 1, which keeps the width
        // division below from dividing by zero.
        data.rows.maxOfOrNull { row ->
            row.cells.sumOf { it.colSpan.coerceAtLeast(1) }
        } ?: 1
    }

    Column(modifier = modifier.fillMaxWidth()) {
        // Caption above table
        data.caption?.takeIf { it.isNotBlank() }?.let { caption ->
            Text(
                text = caption,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // Toggle button - right-aligned
        ArticleButtonView(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .align(Alignment.End),
            onClick = { isExpanded = !isExpanded },
            content = {
                val label = stringResource(
                    if (isExpanded) R.string.article_table_collapse else R.string.article_table_expand,
                )
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodyLarge,
                )

                Icon(
                    painter = painterResource(R.drawable.ic_expand),
                    contentDescription = stringResource(R.string.article_table_toggle_description, label),
                    modifier = Modifier.size(16.dp),
                )
            },
        )

        // BoxWithConstraints supplies the available width, which sets both the column width and
        // the grid's minimum total width.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Min cell width adapts to column count
            val minCellWidth: Dp = maxOf(maxWidth / columnCount, 150.dp)

            // Half-transparent background colour, so the faded content stays faintly visible under
            // the overlays.
            val fadeColor = MaterialTheme.colorScheme.background.copy(alpha = 0.5f)

            Box(modifier = Modifier.fillMaxWidth()) {
                // drawWithContent sits before horizontalScroll, so its draw scope is the visible
                // viewport rather than the scrolled content, and the edge fades stay pinned to the
                // screen edges. animateContentSize smooths the height change when rows are
                // revealed or wrapping is toggled.
                Column(
                    modifier = Modifier
                        .drawWithContent {
                            // Content is drawn first so every fade paints on top of the cells.
                            drawContent()
                            // Fade on left edge
                            if (canScrollLeft) {
                                fade(FadeDirection.Left, fadeColor)
                            }
                            // Fade on right edge
                            if (canScrollRight) {
                                fade(FadeDirection.Right, fadeColor)
                            }
                            // Fade at bottom when truncated
                            if (hasMoreRows && !showAllRows) {
                                fade(FadeDirection.Bottom, fadeColor)
                            }
                        }
                        .horizontalScroll(scrollState)
                        .animateContentSize(),
                ) {
                    // The full width is passed so the grid can be laid out at least as wide as the
                    // viewport even when its columns need less room.
                    TableGrid(visibleRows, minCellWidth, this@BoxWithConstraints.maxWidth, columnCount, isExpanded)
                }
                // Overlays the button on the bottom fade, and it disappears once all rows are
                // shown.
                androidx.compose.animation.AnimatedVisibility(
                    visible = hasMoreRows && !showAllRows,
                    modifier = Modifier.align(Alignment.BottomCenter),
                ) {
                    ArticleButtonView(
                        onClick = { showAllRows = true },
                        content = { Text(stringResource(R.string.article_table_view_full_table)) },
                        style = ArticleButtonStyle.Filled(),
                    )
                }
            }
        }
    }
}

/**
 * Draws one cell at a fixed width with 12dp inner padding. Header cells get bold text in the
 * header colour; other cells use the ambient content colour. A null content becomes an empty
 * string, so the cell still takes part in height measuring.
 */
@Composable
private fun TableCell(
    cell: ArticleTable.Cell,
    isHeader: Boolean,
    allowWrap: Boolean,
    width: Dp,
) {
    Box(
        modifier = Modifier
            .width(width)
            .padding(12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        val content = cell.content ?: ""

        Text(
            text = content,
            color = if (isHeader) LocalArticleColors.current.tableHeaderText else LocalContentColor.current,
            fontWeight = if (isHeader) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            // Unlimited lines for wrapping, single line when collapsed so ellipsis can appear
            maxLines = if (allowWrap) Int.MAX_VALUE else 1,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Lays out resolved grid cells using a fixed width per column. A cell's width is that width times
 * its column span, and its x position is that width times its column index. Row height is the
 * tallest single-row cell in that row. Cells spanning several rows are measured after those
 * heights are known, and each cell's background is a separate measured box placed underneath it.
 */
@Composable
private fun TableGrid(
    rows: List<ArticleTable.Row>,
    cellMinWidth: Dp,
    maxWidth: Dp,
    columnCount: Int,
    isExpanded: Boolean,
) {
    // Rebuilt only when the row list changes; toggling expansion reuses the same slot assignment.
    val cells = remember(rows) { buildGrid(rows) }
    val colors = LocalArticleColors.current

    val density = LocalDensity.current
    // Converted once to pixels because every width and x offset below is a multiple of these
    // values.
    val minPx = with(density) { cellMinWidth.toPx() }
    val maxPx = with(density) { maxWidth.toPx() }
    val rowCount = rows.size

    // Subcomposition is used because spanning cells can only get their height constraint after the
    // single-row cells have been measured.
    SubcomposeLayout { constraints ->
        val rowHeights = IntArray(rowCount)

        // Pass 1: measure non-spanning cells to determine row heights
        val regularPlaceables = mutableMapOf<GridCell, Placeable>()
        // Each cell is forced to exactly its span width, so text can only grow downward and each
        // row takes the height of its tallest cell.
        cells.filter { it.cell.rowSpan <= 1 }.forEach { cell ->
            val w = (minPx * cell.effectiveColSpan).toInt()
            // Slot keys are built from the grid position, which buildGrid never gives to two
            // cells. The two passes take disjoint sets of cells, so no key is subcomposed twice in
            // one measure pass.
            val p = subcompose("cell-${cell.rowIndex}-${cell.colIndex}") {
                TableCell(cell.cell, isHeaderRow(rows, cell.rowIndex), isExpanded, cellMinWidth * cell.effectiveColSpan)
            }[0].measure(Constraints(minWidth = w, maxWidth = w))
            rowHeights[cell.rowIndex] = max(rowHeights[cell.rowIndex], p.height)
            regularPlaceables[cell] = p
        }

        // Pass 2: measure rowspan cells (after row heights are determined)
        val spanPlaceables = mutableMapOf<GridCell, Placeable>()
        // Spanning cells are stretched to the combined height of the rows they cover. The span is
        // clipped at the last visible row, so a truncated table never reads past rowHeights.
        cells.filter { it.cell.rowSpan > 1 }.forEach { cell ->
            val endRow = min(cell.rowIndex + cell.effectiveRowSpan, rowCount)
            val totalHeight = (cell.rowIndex until endRow).sumOf { rowHeights[it] }
            val w = (minPx * cell.effectiveColSpan).toInt()

            val p = subcompose("cell-${cell.rowIndex}-${cell.colIndex}") {
                TableCell(cell.cell, isHeaderRow(rows, cell.rowIndex), isExpanded, cellMinWidth * cell.effectiveColSpan)
            }[0].measure(
                if (totalHeight > 0) {
                    Constraints(w, w, totalHeight, totalHeight)
                } else {
                    Constraints(minWidth = w, maxWidth = w)
                },
            )

            if (totalHeight == 0) {
                // Spreads the natural height evenly over the covered rows, at least 1px each; a
                // 90px cell spanning 3 empty rows gives each row 30px.
                val heightPerRow = max(p.height / cell.effectiveRowSpan, 1)
                for (i in cell.rowIndex until endRow) {
                    rowHeights[i] = max(rowHeights[i], heightPerRow)
                }
            }
            spanPlaceables[cell] = p
        }

        // Compute cumulative row offsets
        val rowOffsets = IntArray(rowCount + 1)
        // rowOffsets[i] is the top y of row i, and the extra last entry is the grid's total
        // height; heights 40, 60, 40 give offsets 0, 40, 100, 140.
        for (i in 0 until rowCount) {
            rowOffsets[i + 1] = rowOffsets[i] + rowHeights[i]
        }

        // The grid is never narrower than the viewport or the incoming minimum. With 3 columns of
        // 150dp on a 360dp screen it is 450dp wide, and horizontal scrolling takes over.
        val totalWidth = max((minPx * columnCount).toInt(), max(maxPx.toInt(), constraints.minWidth))
        val totalHeight = rowOffsets[rowCount]

        // Measure backgrounds
        val bgPlaceables = cells.map { cell ->
            val bgColor = when {
                // Header styling takes priority, so row 0 is always header-coloured even when it
                // is even-indexed.
                isHeaderRow(rows, cell.rowIndex) -> colors.tableHeaderBackground
                // Other even rows get the stripe colour, and odd rows stay transparent to show the
                // page behind them.
                cell.rowIndex % 2 == 0 -> colors.tableRowBackground
                else -> Color.Transparent
            }
            // Background boxes use the same width and the same clipped row span as the content, so
            // a spanning cell's background covers its whole area.
            val w = (minPx * cell.effectiveColSpan).toInt()
            val endRow = min(cell.rowIndex + cell.effectiveRowSpan, rowCount)
            val h = (cell.rowIndex until endRow).sumOf { rowHeights[it] }
            subcompose("bg-${cell.rowIndex}-${cell.colIndex}") {
                Box(Modifier.background(bgColor))
            }[0].measure(Constraints.fixed(w, h))
        }

        // Each background is placed before its content at the same point, so the text is drawn
        // above it.
        layout(totalWidth, totalHeight) {
            cells.forEachIndexed { index, cell ->
                val x = (minPx * cell.colIndex).toInt()
                val y = rowOffsets[cell.rowIndex]
                bgPlaceables[index].placeRelative(x, y)
                (regularPlaceables[cell] ?: spanPlaceables[cell])?.placeRelative(x, y)
            }
        }
    }
}

/**
 * Row 0 always counts as a header whatever its flag says, and an index outside the list is never a
 * header.
 */
private fun isHeaderRow(rows: List<ArticleTable.Row>, rowIndex: Int): Boolean {
    return rows.getOrNull(rowIndex)?.let { row ->
        val isFirstRow = rowIndex == 0
        row.isHeader || isFirstRow
    } ?: false
}

/**
 * Assigns each cell a grid position, moving past slots already covered by spans from earlier
 * cells. For example, if row 0 starts with A spanning 2 rows, A marks (1,0); row 1's first cell
 * then skips column 0 and lands at (1,1).
 */
private fun buildGrid(rows: List<ArticleTable.Row>): List<GridCell> {
    val occupied = mutableSetOf<Pair<Int, Int>>()
    val result = mutableListOf<GridCell>()

    rows.forEachIndexed { rowIndex, row ->
        var colIndex = 0
        row.cells.forEach { cell ->
            while (occupied.contains(rowIndex to colIndex)) colIndex++

            result.add(GridCell(cell, rowIndex, colIndex))

            // Marks every slot covered by the span except the cell's own origin, which the column
            // advance below already moves past. Slots may be marked beyond the last row; nothing
            // ever reads them.
            for (r in 0 until result.last().effectiveRowSpan) {
                for (c in 0 until result.last().effectiveColSpan) {
                    if (r > 0 || c > 0) {
                        occupied.add((rowIndex + r) to (colIndex + c))
                    }
                }
            }
            // Moves past the whole column span so the next cell in the row starts after it.
            colIndex += result.last().effectiveColSpan
        }
    }

    return result
}

/**
 * Draws one gradient strip across an edge of the current draw area, going from transparent on the
 * inner side to fadeColor at the edge. Bottom strips are 80dp tall and side strips 60dp wide.
 */
private fun ContentDrawScope.fade(
    direction: FadeDirection,
    fadeColor: Color,
) {
    val fadeSize = when (direction) {
        FadeDirection.Bottom -> 80.dp.toPx()
        FadeDirection.Left,
        FadeDirection.Right,
        -> 60.dp.toPx()
    }

    // Each direction supplies a brush and a rectangle that share the same start and end, so the
    // gradient covers exactly the strip that is drawn.
    val (brush, topLeft, size) = when (direction) {
        FadeDirection.Bottom -> Triple(
            Brush.verticalGradient(
                colors = listOf(Color.Transparent, fadeColor),
                startY = this.size.height - fadeSize,
                endY = this.size.height,
            ),
            Offset(0f, this.size.height - fadeSize),
            Size(this.size.width, fadeSize),
        )

        // Opaque at x 0 and transparent 60dp in, which signals hidden content to the left.
        FadeDirection.Left -> Triple(
            Brush.horizontalGradient(
                colors = listOf(fadeColor, Color.Transparent),
                startX = 0f,
                endX = fadeSize,
            ),
            Offset(0f, 0f),
            Size(fadeSize, this.size.height),
        )

        FadeDirection.Right -> Triple(
            Brush.horizontalGradient(
                colors = listOf(Color.Transparent, fadeColor),
                startX = this.size.width - fadeSize,
                endX = this.size.width,
            ),
            Offset(this.size.width - fadeSize, 0f),
            Size(fadeSize, this.size.height),
        )
    }

    // The rectangle is painted over the content that has already been drawn, and it is not clipped
    // to the cells, so it also covers the background boxes.
    drawRect(
        brush = brush,
        topLeft = topLeft,
        size = size,
    )
}

@PhonePreview
@Composable
private fun ArticleTableViewPreview() {
    ArticleTheme {
    }
}
