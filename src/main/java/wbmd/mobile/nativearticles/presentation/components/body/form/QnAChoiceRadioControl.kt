/*
 * Draws a 16dp circular radio indicator for one question-and-answer choice, with its colors chosen
 * by the selected flag. When selected, the fill and the border both use selectedColor and a 6dp
 * white dot is centered inside. When unselected, the circle is filled with unselectedColor, has a
 * 1dp ring in unselectedBorderColor, and has no dot.
 */
package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

@Composable
fun QnAChoiceRadioControl(
    selected: Boolean,
    unselectedBorderColor: Color,
    unselectedColor: Color,
    selectedColor: Color,
    modifier: Modifier = Modifier
) {
    // Background comes before border in the modifier chain, so the 1dp ring is painted over the
    // edge of the fill.
    Box(
        modifier = modifier
            .size(16.dp)
            .background(color = if (selected) selectedColor else unselectedColor, shape = CircleShape)
            .border(
                width = 1.dp,
                color = if (selected) selectedColor else unselectedBorderColor,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The inner dot is only composed when selected, so an unselected control is a plain ringed
        // circle.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .background(Color.White, CircleShape)
            )
        }
    }
}

@PhonePreview
@Composable
private fun QnAChoiceRadioControlPreview() {
    ArticleTheme {
    }
}
