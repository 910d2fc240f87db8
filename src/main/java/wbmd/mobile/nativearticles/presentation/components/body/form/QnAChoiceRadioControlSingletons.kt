package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * selected is true, so only the selected look is shown, drawn with these fixed colors.
 */
internal val qnaChoiceRadioControlPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        QnAChoiceRadioControl(
            selected = true,
            unselectedColor = Color.Gray,
            unselectedBorderColor = Color.White,
            selectedColor = Color(0xFFD58E3C),
        )
    }
}
