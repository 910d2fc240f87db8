/*
 * Renders the body of a multi-select feedback sheet: a titled header with a close icon, a
 * subtitle, a checkbox row for every FeedbackOption, and a pill-shaped submit button. The
 * composable holds no state of its own. The caller owns the selected set and passes it in as
 * selectedOptions, and each tap is reported back through onToggleOption so the caller can build a
 * new set and recompose. Colors arrive as parameters, while strings, icons and fonts come from app
 * resources. Submitting and closing are handed to the onSubmit and onClose callbacks.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.viewmodel.FeedbackOption
import com.raltelor.android.theme.toColorComp

// Roboto font families.
private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))
/**
 * Held as top-level values, so they are built once when the file is loaded and every recomposition
 * reuses the same FontFamily instances.
 */
private val RobotoBold = FontFamily(Font(R.font.roboto_bold))
private val RobotoMedium = FontFamily(Font(R.font.roboto_medium))

/**
 * Inner content of the feedback sheet: a header with a close icon, a
 * subtitle, one checkbox row per [FeedbackOption] and a submit button.
 *
 * Tapping a row or its checkbox calls [onToggleOption] for that option. The
 * submit button stays disabled until at least one option has been
 * selected.
 *
 * This composable adds [navigationBarsPadding] so the last row of content
 * clears the gesture/navigation bar.
 */
@Composable
fun FeedbackSheetContent(
    selectedOptions: Set<FeedbackOption>,
    primaryText: Color,
    secondaryText: Color,
    accentColor: Color,
    dividerColor: Color,
    onToggleOption: (FeedbackOption) -> Unit,
    onSubmit: () -> Unit,
    onClose: () -> Unit,
) {
    // navigationBarsPadding comes first in the chain, so the system inset is added outside the
    // 16dp content padding rather than replacing it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header: title + close (X) icon.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.ai_topics_feedback_drawer_title),
                style = TextStyle(
                    color = primaryText,
                    fontSize = 20.sp,
                    fontFamily = RobotoBold,
                    lineHeight = 24.sp,
                ),
            )
            // The clickable comes after size, so the tap target is the icon's own 16dp box.
            Icon(
                painter = painterResource(R.drawable.ic_close_x),
                contentDescription = stringResource(R.string.ai_topics_feedback_close),
                modifier = Modifier
                    .size(16.dp)
                    .clickable { onClose() },
                tint = primaryText,
            )
        }
        Spacer(Modifier.height(9.dp))

        Text(
            text = stringResource(R.string.ai_topics_feedback_drawer_subtitle),
            style = TextStyle(
                color = secondaryText,
                fontSize = 14.sp,
                fontFamily = RobotoRegular,
                lineHeight = 20.sp,
            ),
        )
        Spacer(Modifier.height(9.dp))

        // Rows follow the declaration order of FeedbackOption.entries, so reordering the enum
        // reorders the sheet. A divider follows every row, including the last one.
        FeedbackOption.entries.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onToggleOption(option) }
                    .padding(vertical = 9.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection is read from the caller's set on each recomposition and nothing here
                // remembers it, so a toggle shows only after the caller passes a changed set.
                val isSelected = selectedOptions.contains(option)
                // The row's click and the checkbox both report through the same onToggleOption, so
                // either tap toggles that option. Using accentColor for the unchecked state also
                // gives the empty box an accent outline.
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { onToggleOption(option) },
                    colors = CheckboxDefaults.colors(
                        checkedColor = accentColor,
                        uncheckedColor = accentColor,
                    ),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(option.labelResId),
                    style = TextStyle(
                        color = primaryText,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp,
                    ),
                )
            }
            HorizontalDivider(
                thickness = 1.dp,
                color = dividerColor,
            )
        }

        Spacer(Modifier.height(20.dp))

        // Submit button — disabled (dimmed, no click handler) until at least
        // one option is selected.
        val isSubmitDisabled = selectedOptions.isEmpty()
        // Modifier order matters here. The background draws the pill behind the content, and
        // clickable is attached before padding so the whole padded area takes taps. Compose caps
        // the corner size at half the shorter side, so the large 99dp radius gives fully rounded
        // ends. When isSubmitDisabled is true, then() adds an empty Modifier and the box gets no
        // click handler at all. For example, an empty selectedOptions gives a fill at 40% alpha
        // and ignores taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isSubmitDisabled) accentColor.copy(alpha = 0.4f) else accentColor,
                    shape = RoundedCornerShape(99.dp),
                )
                .then(
                    if (isSubmitDisabled) Modifier
                    else Modifier.clickable { onSubmit() }
                )
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.ai_topics_feedback_submit),
                style = TextStyle(
                    // CTA text color comes from the `ai_topics_cta_text`
                    // color resource; the fill is the outer Box's background.
                    color = toColorComp(R.color.ai_topics_cta_text),
                    fontSize = 16.sp,
                    fontFamily = RobotoMedium,
                ),
            )
        }
    }
}
