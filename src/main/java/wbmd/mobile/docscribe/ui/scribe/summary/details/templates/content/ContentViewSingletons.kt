/*
 * Holds two composable lambdas kept as top-level values, with no state of their own. The first
 * lays out a delete-summary label as an icon beside error-colored text. The second is a preview
 * that draws Content on the theme background with one sample section. Both read theme colors or
 * string resources when composed, so they must be invoked inside a composition.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details.templates.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

/**
 * Typed as a RowScope extension so it can fill a slot that expects row content; the inner Row
 * wraps to its children's width and puts 8 dp between icon and label.
 */
internal val deleteSummaryButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        val icon = ScribeIcons.DELETE_SUMMARY
        ScribeIcon(icon, contentDescription = "Delete Summary")
        // The 24 sp line height on 16 sp text leaves 8 sp of leading, and the error color marks
        // the action as destructive.
        Text(
            text = stringResource(R.string.docs_delete_summary),
            style = TextStyle(
                color = Theme.colors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            ),
        )
    }
}

/**
 * Fills all available space with the theme background and pins Content to the top-start corner.
 */
internal val contentViewPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Sample input turns edit mode on, passes a single section keyed by its title, and uses
        // no-op callbacks so interactions change nothing.
        Content(
            modifier = Modifier,
            isEditMode = true,
            content = mapOf("Objective" to "Normal findings"),
            templateName = "SOAP",
            onEvent = {},
            onContentChanged = {},
            patientName = "Norman",
        )
    }
}
