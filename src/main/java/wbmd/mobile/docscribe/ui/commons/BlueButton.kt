/*
 * Draws a full-width, pill-shaped primary-coloured button inside a Box, with a fallback label and
 * disabled-state colours, plus a phone preview that calls it with an empty click handler.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun BlueButton(
    modifier: Modifier? = null,
    isEnabled: Boolean = true,
    text: String?= null,
    onClick: () -> Unit
){
    // Any caller-supplied modifier replaces the whole default chain, so the Box then gets neither
    // fillMaxWidth nor the background colour.
    Box(
        modifier = modifier ?: Modifier
            .fillMaxWidth()
            .background(color = Theme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Background is applied before padding, so the 16dp top and 28dp bottom space is painted
        // in the background colour around the button's own primary container.
        Button(
            onClick = { onClick() },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = Theme.colors.background,
                    shape = RoundedCornerShape(999.dp)
                )
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 28.dp),
            enabled = isEnabled,
            colors = ButtonDefaults.textButtonColors(
                containerColor = Theme.colors.primary,
                disabledContainerColor = Theme.colors.inversePrimary,
            )) {
            // A null text shows "Continue"; the label colour is switched here by isEnabled, from
            // onPrimary to onSecondary.
            Text(text = text ?: "Continue",
                color = if(isEnabled) Theme.colors.onPrimary else Theme.colors.onSecondary)
        }
    }
}

@PhonePreview()
@Composable
fun PreviewBlueButton(){
    // Because a padding modifier is passed, this preview shows the Box without the default full
    // width or background.
    BlueButton(
        modifier = Modifier.padding(16.dp),
        isEnabled = true,
        text = "Continue"
    ){

    }
}
