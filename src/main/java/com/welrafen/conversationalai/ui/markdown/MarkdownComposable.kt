package com.welrafen.conversationalai.ui.markdown

import android.content.ClipData
import android.graphics.Rect
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.toClipEntry
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import kotlinx.coroutines.launch

/**
 * Splits [markdown] into prose and pipe-table segments. Lines inside ``` fences always stay prose.
 * While [isStreaming], a table that runs to the end of the text without a trailing newline is
 * marked incomplete.
 */
internal fun splitMessageIntoSegments(markdown: String, isStreaming: Boolean): List<MdSegment> {
    // Empty input yields one empty prose segment, so MessageContent takes the single-text path.
    if (markdown.isEmpty()) {
        return listOf(MdSegment.Prose(""))
    }
    // Matches delimiter rows such as "| --- | :-: |". isDelimiter also requires a '|', so a bare
    // "---" line stays prose.
    val delimiterRegex = Regex("^\\s*\\|?\\s*:?-+:?\\s*(\\|\\s*:?-+:?\\s*)*\\|?\\s*$")
    val lines = markdown.split("\n")
    val segments = mutableListOf<MdSegment>()
    val prose = StringBuilder()

    fun isPipeRow(line: String): Boolean = line.isNotBlank() && line.contains('|')

    fun isDelimiter(line: String): Boolean = line.contains('|') && delimiterRegex.matches(line)

    fun flushProse() {
        if (prose.isNotEmpty()) {
            segments.add(MdSegment.Prose(prose.toString()))
            prose.clear()
        }
    }

    var i = 0
    var inFence = false
    while (i < lines.size) {
        val line = lines[i]
        // Fence lines toggle the state and are kept as prose. Pipe rows between fences are never
        // parsed as tables.
        if (line.trimStart().startsWith("```")) {
            inFence = !inFence
            prose.append(line)
            // A newline goes back after every line but the last, so prose rejoins exactly as
            // split, including a trailing empty line.
            if (i < lines.size - 1) {
                prose.append("\n")
            }
        } else if (!inFence) {
            val next = lines.getOrNull(i + 1)
            if (isPipeRow(line) && next != null && isDelimiter(next)) {
                flushProse()
                val table = StringBuilder()
                table.append(line).append("\n")
                table.append(next)
                i += 2
                // The table ends at the first blank or pipe-less line, which is then handled as
                // prose on the next pass.
                while (i < lines.size && isPipeRow(lines[i])) {
                    table.append("\n").append(lines[i])
                    i++
                }
                val reachedEnd = i >= lines.size
                // A table that ends the text while streaming may still be receiving its last row.
                // It is complete when not streaming, when a non-pipe line follows it, or when the
                // text ends with a newline.
                val complete = !isStreaming || !reachedEnd || markdown.endsWith("\n")
                segments.add(MdSegment.Table(table.toString(), complete))
                continue
            }
            prose.append(line)
            if (i < lines.size - 1) {
                prose.append("\n")
            }
        } else {
            prose.append(line)
            if (i < lines.size - 1) {
                prose.append("\n")
            }
        }
        i++
    }
    flushProse()
    return segments.ifEmpty { listOf(MdSegment.Prose("")) }
}

/** Returns the table text, dropping the possibly partial last row of an incomplete table. */
internal fun visibleTableMarkdown(seg: MdSegment.Table): String {
    if (seg.complete) {
        return seg.text
    }
    // Table text always holds at least a header and a delimiter line, so this drops only the last
    // line. For example, "|a|b|\n|-|-|\n|1|2" becomes "|a|b|\n|-|-|".
    return seg.text.substringBeforeLast('\n', seg.text)
}

/**
 * Renders answer text as a composable whose height follows its content.
 *
 * Pipe-table segments render via [MarkdownTable]; all prose goes through the shared
 * linkified [MarkdownText]. Tapping the body opens a menu to copy the text.
 *
 * @param text Markdown to render.
 * @param isStreaming While true, the trailing row of a table that ends the text without a
 *   newline is hidden.
 * @param onLinkClicked Forwarded to [MarkdownText] and [MarkdownTable].
 * @param onCitationClicked Forwarded to [MarkdownText] and [MarkdownTable].
 * @param onTextLayout Forwarded to [MarkdownText] when the message is pure prose.
 */
@Composable
fun MessageContent(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = TextStyle.Default,
    isStreaming: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    onLinkClicked: (String) -> Unit = {},
    onCitationClicked: ((url: String, sourceRectInWindow: Rect) -> Unit)? = null,
    onTextLayout: ((Int) -> Unit)? = null,
) {
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    var showMenu by remember { mutableStateOf(false) }
    var menuOffset by remember { mutableStateOf(Offset.Zero) }
    // Re-split on every streamed text change and when streaming ends, so the hidden last row
    // appears once the table is final.
    val segments = remember(text, isStreaming) { splitMessageIntoSegments(text, isStreaming) }
    val onBodyTapContent: (Pair<Float, Float>) -> Unit = { (x, y) ->
        menuOffset = Offset(x, y)
        showMenu = true
    }

    // Only pure prose honours maxLines and onTextLayout. Messages with tables ignore both.
    val singleProse = segments.singleOrNull() as? MdSegment.Prose
    if (singleProse != null) {
        // Pure prose: a single MarkdownText, which also reports onTextLayout.
        MarkdownText(
            markdown = singleProse.text,
            modifier = modifier,
            linkColor = MaterialTheme.aiSearchColors.links,
            truncateOnTextOverflow = maxLines != Int.MAX_VALUE,
            maxLines = maxLines,
            style = textStyle,
            onLongClick = onBodyTapContent,
            onLinkClicked = onLinkClicked,
            onCitationClicked = onCitationClicked,
            onTextLayout = onTextLayout,
        )
    } else {
        // Messages with tables: each segment in the Column, height = content.
        Column(modifier = modifier) {
            // Keying by index keeps each segment's state in place while streaming appends segments
            // at the end.
            segments.forEachIndexed { index, seg ->
                key(index) {
                    when (seg) {
                        is MdSegment.Prose -> MarkdownText(
                            markdown = seg.text,
                            modifier = Modifier.fillMaxWidth(),
                            linkColor = MaterialTheme.aiSearchColors.links,
                            style = textStyle,
                            onLongClick = onBodyTapContent,
                            onLinkClicked = onLinkClicked,
                            onCitationClicked = onCitationClicked,
                        )
                        is MdSegment.Table -> MarkdownTable(
                            markdown = visibleTableMarkdown(seg),
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = textStyle,
                            onLongClick = onBodyTapContent,
                            onLinkClicked = onLinkClicked,
                            onCitationClicked = onCitationClicked,
                        )
                    }
                }
            }
        }
    }

    if (showMenu) {
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
            offset = DpOffset(
                x = pxToDp(menuOffset.x),
                y = pxToDp(menuOffset.y),
            ),
        ) {
            DropdownMenuItem(
                text = { Text("Copy") },
                onClick = {
                    scope.launch {
                        // setClipEntry suspends, so it runs in the scope. It copies the full text,
                        // including any table row hidden while streaming.
                        clipboard.setClipEntry(ClipData.newPlainText("", text).toClipEntry())
                    }
                    showMenu = false
                },
            )
        }
    }
}

/**
 * Converts tap pixels to dp. For example, 275px at density 2.75 gives 100dp.
 */
@Composable
private fun pxToDp(value: Float): Dp = Dp(value / LocalDensity.current.density)
