/*
 * Shows a header string as bold 12sp text in the theme's secondary colour, in capitals, on at most
 * one line. Overlong text is cut with an ellipsis. The font family comes from bodyLarge, but size,
 * weight and spacing are fixed here.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

import java.util.Locale

@Composable
fun ThreadsHeaderUiComponent(
    text: String,
    modifier: Modifier = Modifier
) {
    // Locale.ROOT keeps the capitals the same on every device locale; for example, a Turkish
    // locale would turn "i" into a dotted capital.
    Text(
        text = text.uppercase(Locale.ROOT),
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
            color = MaterialTheme.aiSearchColors.secondaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
            letterSpacing = 0.sp,
            lineHeight = 16.sp,
        )
    )
    
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    WBMDAISearchTheme {
    }
}
