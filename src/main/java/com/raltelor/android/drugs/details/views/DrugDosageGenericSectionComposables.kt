/*
 * Compose building blocks that each render one row of a drug's detail list: an interaction-checker
 * banner, a row of tab chips, three header styles, a content row and a row that expands on tap.
 * LineItem fields and color resources drive them. Clicks go back to callers through lambdas, and
 * the only local state is the expanded flag in DrugSectionExpandable. Content text takes one of
 * three paths in ContentText. Spanned text with ClickableSpans goes to a TextView through
 * SpannedLinkText, plain text containing a URL prefix goes to HyperlinkText, which links one
 * parenthesised URL, and anything else becomes a plain Text.
 */
package com.raltelor.android.drugs.details.views

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.raltelor.android.R
import com.raltelor.android.contentviewer.CrossLink
import com.raltelor.android.drugs.details.datamodels.InteractionListItem
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract

import java.util.Locale

/**
 * Compose rows for drug-section content (interaction checker, tabs, section header,
 * sub-header, content, expandable).
 */

@Composable
fun InteractionChecker(
    onInteractionCheckerClick: () -> Unit
) {
    val completeBG = colorResource(R.color.drug_section_background)
    val drawableEnd = painterResource(R.drawable.ic_drug_interaction_checker)
    val titleColor = colorResource(R.color.drug_section_title)
    val lineDividerColor = colorResource(R.color.drug_section_divider)
    val textStyle = TextStyle(
        color = titleColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    )
    // Padding comes before background and clickable, so the colored, tappable area is inset 16dp
    // from the sides, and the bottom padding is added below the fixed 56dp, giving 72dp of total
    // height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .height(56.dp)
            .background(color = completeBG)
            .clickable {
                onInteractionCheckerClick.invoke()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Image(
            painter = drawableEnd,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
        )
        // The 64dp start padding keeps the title clear of the image drawn at the start with 16dp
        // padding.
        Text(
            text = "Interaction Checker",
            modifier = Modifier.padding(start = 64.dp, end = 16.dp),
            style = textStyle
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp),
            tint = lineDividerColor,
        )
    }
}

@Composable
fun TabSubSection(
    tab: DrugDetailsInfiniteScrollContract.DrugSectionTab,
    onTabClick: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        val textStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp,
        )
        // Entries in tab.list are string resource IDs. Each chip gets weight 1f, so all chips
        // share the width equally. A chip is selected only when its index equals
        // tab.selectedIndex, so the highlight moves only once the caller supplies a tab with the
        // new index.
        tab.list.forEachIndexed { index, item ->
            DrugSectionChip(
                modifier = Modifier.weight(1f),
                isSelected = tab.selectedIndex == index,
                label = {
                    Text(
                        text = stringResource(id = item),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle
                    )
                },
                onClick = {
                    onTabClick.invoke(index)
                },
            )
        }
    }
}

@Composable
fun DrugSectionHeader(item: LineItem) {
    // Calling toString on the text drops any spans, so the header shows plain characters in this
    // style.
    Text(
        text = item.text.toString(),
        modifier = Modifier.padding(horizontal = 16.dp),
        style = TextStyle(
            color = colorResource(R.color.drug_section_title),
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            textAlign = TextAlign.Start,
            lineHeight = 28.sp,
        ),
    )
}

@Composable
fun DrugSectionSubHeader(item: LineItem) {
    // Kotlin's uppercase() ignores the device locale, so "dosing" becomes "DOSING" whatever the
    // language settings.
    Text(
        text = item.text.toString().uppercase(),
        modifier = Modifier.padding(horizontal = 16.dp),
        style = TextStyle(
            color = colorResource(R.color.home_card_icon),
            fontSize = 15.sp,
            fontWeight = FontWeight.W700,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        ),
    )
}

@Composable
fun DrugSectionNestedSubHeader(item: LineItem) {
    // Only the first character changes, and only if it is lowercase, using the default locale:
    // "adult dose" becomes "Adult dose", while "iV dose" stays as it is.
    Text(
        text = item.text.toString().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
        modifier = Modifier.padding(horizontal = 16.dp),
        style = TextStyle(
            color = colorResource(R.color.drug_section_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        ),
    )
}

@Composable
fun DrugSectionContent(
    item: LineItem,
    onCalculatorClick: (LineItem) -> Unit,
    suppressHeaderDivider: Boolean = false
) {
    // A null crossLink compares as not equal, so only items whose link type is CALC get the
    // calculator image and the wider end padding.
    val isCalculator = item.crossLink?.type == CrossLink.Type.CALC
    val drawable = painterResource(R.drawable.calculator_drugs)
    val lineDividerColor = colorResource(R.color.drug_section_line_item_divider)
    val listBgColor = colorResource(R.color.drug_list_bg)

    // spacedBy puts 16dp only between children that are actually emitted, so absent text or
    // dividers leave no extra gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Empty text skips both the text and the calculator image, so an empty calculator item
        // shows only its dividers.
        if (item.text.isNotEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The 80dp end padding reserves room for the calculator image placed at the end
                // with 16dp padding, so long text cannot run under it.
                ContentText(
                    text = item.text,
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = if (isCalculator) 80.dp else 16.dp
                    )
                )
                if (isCalculator) {
                    Image(
                        painter = drawable,
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 16.dp)
                            .clickable {
                                // Only the image is tappable, and the callback receives the whole
                                // item, crossLink included.
                                onCalculatorClick.invoke(item)
                            }
                    )
                }
            }
        }
        // Either flag draws the same thin inset line, and when both are set a single line is still
        // drawn.
        if (item.contentDivider || item.subHeaderDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = lineDividerColor
            )
        }
        // The 8dp band in the list background color separates groups; suppressHeaderDivider drops
        // it without changing the item.
        if (item.headerDivider && !suppressHeaderDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(color = listBgColor)
            )
        }
    }
}

@Composable
fun DrugSectionExpandable(item: LineItem, suppressHeaderDivider: Boolean = false) {
    // The flag starts collapsed and lives only while this row stays in composition; remember does
    // not keep it across configuration changes.
    val expanded = remember { mutableStateOf(false) }
    val linkBlue = colorResource(R.color.link_blue)
    val titleColor = colorResource(R.color.drug_section_title)
    val lineDividerColor = colorResource(R.color.drug_section_line_item_divider)
    val groupDividerColor = colorResource(R.color.drug_section_divider)
    val listBgColor = colorResource(R.color.drug_list_bg)

    // The whole column, including header, details and dividers, toggles the flag on tap.
    Column(
        modifier = Modifier.clickable { expanded.value = !expanded.value },
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The 40dp end padding keeps the title clear of the arrow icon at the end.
            Text(
                text = item.text.toString(),
                modifier = Modifier.padding(start = 16.dp, end = 40.dp),
                style = TextStyle(
                    color = linkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Start,
                    lineHeight = 24.sp,
                )
            )
            Icon(
                imageVector = if (expanded.value) {
                    Icons.Filled.KeyboardArrowUp
                } else {
                    Icons.Filled.KeyboardArrowDown
                },
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                tint = groupDividerColor,
            )
        }
        // The smart cast to InteractionListItem gives access to details. Other LineItem types
        // still flip the arrow but show nothing more.
        if (expanded.value && item is InteractionListItem) {
            Text(
                text = item.details.toString(),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start,
                    lineHeight = 24.sp,
                ),
            )
        }
        // Unlike DrugSectionContent, this divider has no horizontal padding, and subHeaderDivider
        // is not checked.
        if (item.contentDivider) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = lineDividerColor
            )
        }
        if (item.headerDivider && !suppressHeaderDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(color = listBgColor)
            )
        }
    }
}

@Composable
private fun ContentText(text: CharSequence, modifier: Modifier = Modifier) {
    // Text carrying at least one ClickableSpan keeps its spans by going through a TextView. The
    // early return skips the Compose paths below.
    if (text is Spanned && text.getSpans(0, text.length, ClickableSpan::class.java).isNotEmpty()) {
        SpannedLinkText(text = text, modifier = modifier)
        return
    }
    // From here on the spans are dropped and only the plain characters are styled.
    val content = text.toString()
    val style = TextStyle(
        color = colorResource(R.color.drug_section_title),
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp,
    )
    // A plain substring test: any occurrence of the three prefixes sends the text to
    // HyperlinkText, which may still find no parenthesised URL and show the text unlinked.
    val containsUrl =
        listOf("http://", "https://", "www.").any { content.contains(it) }
    if (containsUrl) {
        HyperlinkText(text = content, modifier = modifier, textStyle = style)
    } else {
        Text(
            text = content,
            modifier = modifier,
            style = style
        )
    }
}

@Composable
private fun SpannedLinkText(text: CharSequence, modifier: Modifier = Modifier) {
    // Colors become ARGB ints because TextView takes platform colors. They and the text are
    // applied in update, which reruns on recomposition, while factory builds the view once.
    val mainColor = colorResource(R.color.drug_section_title).toArgb()
    val linkColor = colorResource(R.color.link_blue).toArgb()
    // Render the spanned text (including its clickable spans) via a TextView so taps are handled.
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            TextView(context).apply {
                // LinkMovementMethod routes taps to the ClickableSpans. Without it the spans would
                // render but not respond.
                movementMethod = LinkMovementMethod.getInstance()
                // The float setter reads 16f as sp, matching the 16.sp Compose styles elsewhere in
                // this file.
                textSize = 16f
                setLineSpacing(0f, 1.5f) // match lineHeight 24.sp at 16.sp font size
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        },
        update = { textView ->
            textView.text = text
            textView.setTextColor(mainColor)
            textView.setLinkTextColor(linkColor)
        }
    )
}

@Composable
private fun HyperlinkText(text: String, modifier: Modifier = Modifier, textStyle: TextStyle) {
    fun ensureUrl(link: String): String {
        return if (link.startsWith("http://") || link.startsWith("https://")) link else "http://" + link
    }

    val context = LocalContext.current
    val linkBlue = colorResource(R.color.link_blue)
    // Linkify the text between the "(" before the first URL prefix and the following ")".
    val prefixes = listOf("http://", "https://", "www.")
    // The earliest index among the three prefixes, or -1 when none occurs.
    val urlPrefixPosition = prefixes.map { text.indexOf(it) }.filter { it >= 0 }.minOrNull() ?: -1
    val openParenPosition =
        if (urlPrefixPosition > 0) {
            text.lastIndexOf("(", urlPrefixPosition)
                .takeIf { it > text.lastIndexOf(")", urlPrefixPosition) } ?: -1
        } else -1
    // The first ")" after the opening parenthesis ends the link. Without one, closeParenPosition
    // is -1 and the whole text stays plain.
    val closeParenPosition =
        if (openParenPosition >= 0) text.indexOf(")", openParenPosition) else -1
    val annotatedString = buildAnnotatedString {
        if (openParenPosition >= 0 && openParenPosition < closeParenPosition) {
            append(text.substring(0, openParenPosition + 1))
            val url = text.substring(openParenPosition + 1, closeParenPosition)
            // The annotation stores the raw link text so onClick can recover it from the tapped
            // offset. The later pop closes it, so the trailing text carries no annotation.
            pushStringAnnotation(
                tag = "AnnotatedURL",
                annotation = url
            )
            withStyle(SpanStyle(color = linkBlue, textDecoration = TextDecoration.Underline)) {
                append(url)
            }
            pop()
            append(text.substring(closeParenPosition))
        } else {
            append(text)
        }
    }

    // Only a tap whose offset falls inside the annotated range finds an annotation; taps elsewhere
    // do nothing.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = textStyle,
        onClick = { pos ->
            annotatedString.getStringAnnotations(tag = "AnnotatedURL", start = pos, end = pos)
                .firstOrNull()?.let { stringAnnotation ->
                    val uri =
                        Uri.parse(ensureUrl(stringAnnotation.item))
                    // The link opens through an ACTION_VIEW intent started from the composition's
                    // context.
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
        }
    )
}
