/*
 * Draws a small rounded label for a summary template. The label shows the given title when
 * LocalSummaryTemplate.isCustomTemplate returns true for it, and a fixed localized hint otherwise.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.LocalSummaryTemplate
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun TemplateTagChip(
    templateTitle: String,
    modifier: Modifier = Modifier
) {
    // Any title the check rejects is never shown. Every such title gets the same hint label, so
    // two different non-custom templates look identical here.
    val displayText = if (LocalSummaryTemplate.isCustomTemplate(templateTitle)) {
        templateTitle
    } else {
        stringResource(R.string.docs_template_name_hint)
    }

    val color = Theme.colors.onSurface

    // Background comes before padding, so the onSurface fill covers the 8dp by 4dp inset around
    // the text as well as the text itself.
    Text(
        text = displayText,
        modifier = modifier
            .background(
                color = color,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        style = TextStyle(
            color = Theme.colors.secondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    )
}

@PhonePreview
@Composable
private fun TemplateTagChipPreview() {
    ScribeTheme {
    }
}
