/*
 * Shows a full-screen waiting screen: an active recording animation with a bold message below it,
 * over the theme background. A Box stacks two full-size columns. In each column, weighted spacers
 * place the content at a fixed share of the leftover height. The network flag goes only into the
 * animation's state.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxDiagnosis

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

@Composable
fun DxAnimationView(
    message: String, networkAvailable: Boolean = true
) {
    // Both columns fill the Box, so the text column is drawn on top of the animation column.
    Box(
        modifier = Modifier.fillMaxSize().background(Theme.colors.background)
    ) {
        Column (
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spacers split the height left after the animation 0.4 to 0.6. With 1000dp left
            // over, 400dp goes above the animation and 600dp below, so it sits above the centre.
            Spacer(modifier = Modifier.height(0.dp).weight(0.4f))
            RecordingAnimation(
                state = RecordingAnimationState(
                    status = AnimationStatus.ACTIVE,
                    networkAvailable = networkAvailable
                ),
                null,
                null,
            )
            Spacer(modifier = Modifier.weight(0.6f))
        }

        // This column has no animation, so its spacers split the whole height and place the text
        // independently of the animation's size.
        Column (
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 80% of the free height goes above the text, which keeps it near the bottom.
            Spacer(modifier = Modifier.height(0.dp).weight(0.8f))
            // align overrides the column's Start alignment, so only this Text is centred.
            Text(
                text = message,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
            Spacer(modifier = Modifier.weight(0.2f))
        }
    }
}

@PhonePreview
@Composable
private fun DxAnimationViewPreview() {
    ScribeTheme {
        // networkAvailable is left at its default of true.
        DxAnimationView(
            message = "",
        )
    }
}
