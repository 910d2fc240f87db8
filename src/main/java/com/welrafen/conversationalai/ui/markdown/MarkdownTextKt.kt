/*
 * Renders markdown inside Compose by hosting an AppCompatTextView through AndroidView.
 * MarkdownText remembers one Markwon renderer, a view factory keyed on the styling inputs and an
 * update lambda that parses the markdown only when it differs from the last string it rendered.
 * createTextView applies colours, sizes, alignment, fonts, one-time truncation and auto-sizing to
 * a CitationAwareTextView. createMarkdownRender adds HTML, strikethrough, table, linkify and
 * soft-break plugins plus a link visitor that sends taps to either a citation handler (with the
 * tap point in window coordinates) or a plain link handler, and draws citation-shaped links with a
 * rounded background.
 */
package com.welrafen.conversationalai.ui.markdown

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.welrafen.conversationalai.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TableAwareMovementMethod
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text

/**
 * The renderer is remembered without keys, so linkifyMask, linkUnderlined and both click handlers
 * are taken from the first composition only; later values for them have no effect here.
 */
@Composable
fun MarkdownText(
    markdown: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    linkColor: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign = TextAlign.Unspecified,
    truncateOnTextOverflow: Boolean = false,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    autoSizeConfig: AutoSizeConfig? = null,
    fontResource: Int? = null,
    style: TextStyle = LocalTextStyle.current,
    viewId: Int? = null,
    onLongClick: ((Pair<Float, Float>) -> Unit)? = null,
    disableLinkMovementMethod: Boolean = false,
    linkifyMask: Int = Linkify.WEB_URLS,
    linkUnderlined: Boolean = true,
    onLinkClicked: LinkClickedHandler,
    onCitationClicked: CitationClickedHandler? = null,
    onTextLayout: ((Int) -> Unit)? = null
) {
    // Read from the composition and used as the last fallback text colour; it is also a factory
    // key, so a content colour change yields a new factory lambda.
    val updatedColor = LocalContentColor.current
    val ctx = LocalContext.current
    val markwon = remember {
        createMarkdownRender(
            ctx,
            linkifyMask,
            linkUnderlined,
            onLinkClicked,
            onCitationClicked
        )
    }
    // A one-slot array that survives recomposition and holds the last markdown handed to Markwon,
    // letting update skip re-parsing when recomposition passes the same string.
    val prevMarkdownText = remember { arrayOfNulls<String>(1) }

    // Rebuilds the factory lambda whenever any styling input changes; each call of it creates and
    // configures a fresh text view.
    val factory = remember(
        color,
        linkColor,
        updatedColor,
        fontSize,
        textAlign,
        truncateOnTextOverflow,
        lineHeight,
        maxLines,
        autoSizeConfig,
        fontResource,
        style,
        viewId,
        onLongClick
    ) {
        { ctx: Context ->
            createTextView(
                ctx,
                color,
                linkColor,
                updatedColor,
                fontSize,
                textAlign,
                truncateOnTextOverflow,
                lineHeight,
                maxLines,
                autoSizeConfig,
                fontResource,
                style,
                viewId,
                onLongClick
            )
        }
    }
    val update = remember(
        markdown,
        markwon,
        prevMarkdownText,
        disableLinkMovementMethod,
        maxLines,
        onTextLayout
    ) {
        { view: AppCompatTextView ->
            if (prevMarkdownText[0] != markdown) {
                // Runs only when the text changed, so parsing and span building are not repeated
                // for identical markdown.
                markwon.setMarkdown(view, markdown)
                prevMarkdownText[0] = markdown
                // Done after setMarkdown so the null movement method is the one left in place;
                // without it the view keeps the table-aware method from createTextView and links
                // stay tappable.
                if (disableLinkMovementMethod) {
                    view.movementMethod = null
                }
                if (onTextLayout != null) {
                    // Posted so the line count is read after the view has laid out the new text
                    // rather than before.
                    view.post {
                        onTextLayout(view.lineCount)
                    }
                }
            }

            // Applied on every update, even when the markdown is unchanged, so a new maxLines
            // reaches an existing view.
            view.maxLines = maxLines
        }
    }

    AndroidView(factory, modifier, update = update)
}

/**
 * Receives the link destination as written, including a citation destination when no citation
 * handler or tap point is available.
 */
typealias LinkClickedHandler = (String) -> Unit
typealias CitationClickedHandler = (String, Rect) -> Unit

private fun createTextView(
    context: Context,
    color: Color = Color.Unspecified,
    linkColor: Color = Color.Unspecified,
    defaultColor: Color,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign = TextAlign.Unspecified,
    truncateOnTextOverflow: Boolean = false,
    lineHeight: TextUnit,
    maxLines: Int = Int.MAX_VALUE,
    autoSizeConfig: AutoSizeConfig? = null,
    fontResource: Int? = null,
    style: TextStyle,
    viewId: Int? = null,
    onLongClick: ((Pair<Float, Float>) -> Unit)? = null
): AppCompatTextView {
    // Resolves the body text colour in order: explicit color, then the style's colour, then the
    // content colour.
    val linkTextColor = color.takeOrElse { style.color.takeOrElse { defaultColor } }
    val linkhighlightColor = linkColor.takeOrElse { style.color.takeOrElse { defaultColor } }
    // Only fontSize and textDecoration of the merged style are read below; for example an
    // unspecified fontSize with a style of 16.sp gives 16.
    val mergedStyle = style.merge(
        TextStyle(
            color = linkTextColor,
            fontSize = if (fontSize != TextUnit.Unspecified) fontSize else style.fontSize,
            textAlign = textAlign,
            lineHeight = if (lineHeight != TextUnit.Unspecified) lineHeight else style.lineHeight,
        )
    )

    val textView = CitationAwareTextView(context)
    // Reports the view's measured width and height, not the touch point, and returns true so the
    // long press is consumed.
    if (onLongClick != null) {
        textView.setOnLongClickListener {
            onLongClick(Pair(textView.measuredWidth.toFloat(), textView.measuredHeight.toFloat()))
            return@setOnLongClickListener true
        }
    }
    textView.setTextColor(linkTextColor.toArgb())
    textView.setLinkTextColor(linkhighlightColor.toArgb())
    // Converts the style's sp line height to pixels, for example 20sp at a scale of 2 gives 40px;
    // the separate lineHeight parameter is handled further down.
    if (style.lineHeight.isSp) {
        TextViewCompat.setLineHeight(
            textView,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                style.lineHeight.value,
                context.resources.displayMetrics
            ).toInt()
        )
    }
    textView.maxLines = maxLines
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mergedStyle.fontSize.value)
    // Handles link taps, including links drawn inside Markwon tables; the update lambda may
    // replace it with null.
    textView.movementMethod = TableAwareMovementMethod.create()
    if (viewId != null) {
        textView.id = viewId
    }

    // Left and Right map to text start and end, which follow layout direction, so in a
    // right-to-left layout Left aligns to the right; Justify falls to start and gets inter-word
    // justification below.
    val alignment = when (textAlign) {
        TextAlign.Left,
        TextAlign.Start -> View.TEXT_ALIGNMENT_TEXT_START

        TextAlign.Right,
        TextAlign.End -> View.TEXT_ALIGNMENT_TEXT_END

        TextAlign.Center -> View.TEXT_ALIGNMENT_CENTER
        else -> View.TEXT_ALIGNMENT_TEXT_START
    }

    textView.textAlignment = alignment
    if (lineHeight != TextUnit.Unspecified) {
        // Adds lineHeight.value as extra pixels between lines with a multiplier of 1, on top of
        // any line height set from the style.
        textView.setLineSpacing(lineHeight.value, 1f)
    }
    // Matches only a decoration that is exactly LineThrough and strikes through the whole view,
    // not single spans.
    if (mergedStyle.textDecoration == TextDecoration.LineThrough) {
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    if (fontResource != null) {
        textView.typeface = ResourcesCompat.getFont(context, fontResource)
    }
    if (textAlign == TextAlign.Justify) {
        textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
    }
    if (truncateOnTextOverflow) {
        textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removes itself on the first layout, so truncation happens once and later text
                // set by update is not truncated by this listener.
                v.removeOnLayoutChangeListener(this)

                if (maxLines != -1 && textView.lineCount > maxLines) {
                    val end = textView.layout.getLineEnd(maxLines - 1)
                    (textView.text.subSequence(0, (end - 3).coerceAtLeast(0)) as? Spanned)
                        ?.let { spanned ->
                            val builder = SpannableStringBuilder()
                            builder.append(spanned)
                            builder.append("\u2026")
                            textView.text = builder
                        }
                }
            }
        })
    }
    // Turns on uniform auto-sizing between the configured min and max sizes, stepping by the
    // configured granularity in the given unit.
    if (autoSizeConfig != null) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            textView,
            autoSizeConfig.autoSizeMinTextSize,
            autoSizeConfig.autoSizeMaxTextSize,
            autoSizeConfig.autoSizeStepGranularity,
            autoSizeConfig.unit
        )
    }
    return textView
}

fun createMarkdownRender(
    context: Context,
    linkifyMask: Int,
    linkUnderlined: Boolean,
    onLinkClicked: LinkClickedHandler,
    onCitationClicked: CitationClickedHandler? = null
): Markwon {
    // The anonymous plugin is registered last and installs its own Link visitor, which replaces
    // how links are rendered.
    val markwon = Markwon.builder(context)
        .usePlugin(HtmlPlugin.create())
        .usePlugin(StrikethroughPlugin.create())
        .usePlugin(TablePlugin.create(context))
        .usePlugin(LinkifyPlugin.create(linkifyMask))
        .usePlugin(SoftBreakAddsNewLinePlugin.create())
        .usePlugin(object : AbstractMarkwonPlugin() {
            private val citationLinkRegex = Regex("^citation://cit_\\d+$")
            // Matches link text that is a bracketed number like [3], a bare number like 3, or a
            // parenthesised http or https URL with no spaces.
            private val citationRegex = Regex(
                "^(\\[\\d+]|\\d+|\\(https?://[^\\s)]+\\))$"
            )

            override fun configureTheme(builder: MarkwonTheme.Builder) {
                super.configureTheme(builder)
                // Bullet width 12, underline set by the caller and a heading break height of 0.
                builder.bulletWidth(12)
                builder.isLinkUnderlined(linkUnderlined)
                builder.headingBreakHeight(0)
            }

            override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                // Joins the literals of direct Text children only, so text inside nested nodes
                // such as bold is skipped; a link written with bold 1 as its text yields an empty
                // string.
                fun getText(node: Node): String {
                    var textValue = ""
                    var node = node.firstChild
                    while (node != null) {
                        if (node is Text) {
                            textValue += node.getLiteral()
                        }
                        node = node.next
                    }

                    return textValue
                }
                builder.on(Link::class.java) { markwon, node ->
                    val text = getText(node)
                    // The offsets before and after visiting the children bracket exactly the text
                    // the link rendered, which is the range both spans cover.
                    val spanStart = markwon.builder().length
                    markwon.visitChildren(node)
                    val spanEnd = markwon.builder().length
                    // the citation span is set before the link span
                    val destination = node.destination ?: ""
                    val isCitation = citationLinkRegex.matches(destination)
                    val linkSpan = LinkSpan(
                        markwon.configuration().theme(),
                        destination
                    ) { view, d ->
                        val tapLocation = if (isCitation) {
                            // Only citation taps compute a tap point; it is null when the view is
                            // not a CitationAwareTextView.
                            view.getTapBoundsInWindow()
                        } else {
                            null
                        }
                        // Falls back to onLinkClicked with the full destination when no citation
                        // handler is given or no tap point could be found.
                        if (isCitation && onCitationClicked != null && tapLocation != null) {
                            onCitationClicked(d.removePrefix("citation://"), tapLocation)
                        } else {
                            onLinkClicked(d)
                        }
                    }

                    // A link is styled as a citation when its trimmed text looks like a citation
                    // or its destination is a citation destination, so a bare number link to an
                    // ordinary page also gets the background.
                    if (citationRegex.matches(text.trim()) || isCitation) {
                        val bgColor =
                            context.resources.getColor(
                                R.color.conversational_ai_citationBackground,
                                context.theme
                            )
                        val textColor =
                            context.resources.getColor(
                                R.color.conversational_ai_citationText,
                                context.theme
                            )
                        markwon.builder().setSpan(
                            RoundedRectangleSpan(bgColor, textColor),
                            spanStart,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        markwon.builder().setSpan(
                            linkSpan,
                            spanStart,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    } else {
                        // Ordinary links get only the LinkSpan, drawn with the theme's link colour
                        // and underline setting.
                        markwon.builder().setSpan(
                            linkSpan,
                            spanStart,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            // Adds the view's position in the window to the last recorded touch; a view at 100,500
            // touched at 20,30 gives a zero-size Rect at 120,530.
            private fun View.getTapBoundsInWindow(): Rect? {
                val view = this as? CitationAwareTextView ?: return null
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val x = location[0] + view.lastTouchX
                val y = location[1] + view.lastTouchY
                return Rect(x, y, x, y)
            }
        })
        .build()
    return markwon
}
