/*
 * Draws a titled card for Compose screens: Section puts a bold title in the theme's secondary
 * color above a rounded panel filled with the theme background, and renders the caller's content
 * inside that panel. The preview shows one empty Section on the theme background.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun Section(title: String, content: @Composable () -> Unit) {

    // The outer Box takes the full width and insets everything by 4dp on each side. Its
    // transparent background leaves the parent's color showing.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(top = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title starts 28dp in. The panel edge starts at 20dp and its content at 30dp
            // (20dp outer padding plus 10dp inner padding), so the title sits just left of the
            // content.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 28.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            // Padding comes before background and border in the chain, so the rounded fill is
            // drawn inside the 20dp side margins rather than under them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 5.dp, end = 20.dp, bottom = 10.dp)
                    .background(Theme.colors.background, RoundedCornerShape(10.dp))
                    .border(1.dp, Theme.colors.background, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Content is emitted inside a Column, so several children stack vertically,
                    // aligned to the start edge.
                    content()
                }
            }
        }
    }

}

@Composable
@PhonePreview
fun PreviewGroupBox() {

    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // With an empty lambda, the panel's height comes only from its 10dp inner padding.
        Section(title = "Section") {

        }

    }


}
