package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * isSelected is true, so only the selected look is shown, drawn with these fixed colors.
 */
internal val qnaChoiceRadioControlPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        QnAChoiceRadioControl(
            isSelected = true,
            unselectedColor = Color.Gray,
            lockedStroke = Color.White,
            correctAnswerAccent = Color(0xFFD58E3C),
        )
    }
}
