/*
 * Draws a full-width tappable card with a leading icon, a title over a description, and a trailing
 * arrow, all colored from DriverTheme.colors. The phone preview wraps it in a DriverTheme built
 * from the FFQ_DRIVER view type.
 */
package wbmd.mobile.eed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.extensions.EEDIcon
import wbmd.mobile.eed.extensions.EEDIcons
import wbmd.mobile.eed.extensions.PhonePreview
import wbmd.mobile.eed.models.toDriverType
import wbmd.mobile.eed.models.toEEDIcon
import wbmd.mobile.eed.theme.drive.DriverTheme

@Composable
fun Driver(title: String?, description: String?, icon: Int, onTap: () -> Unit) {
    // Padding comes before clickable, so the outer 16dp margin does not react to taps and only the
    // card area calls onTap.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clickable { onTap() },
        elevation = 9.dp,
        backgroundColor = Color.Transparent,
        shape = RoundedCornerShape(12.dp)
    ) {
        // The card background is transparent, so the visible fill is this Row's themed background,
        // which is applied before the inner padding so it covers the whole row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DriverTheme.colors.background)
                .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted.
            EEDIcon(
                resourceId = icon,
                modifier = Modifier.padding(end = 12.dp),
                tint = Color.Unspecified
            )
            // weight(1f) gives the text column all width left over by the two icons, so long text
            // wraps instead of pushing the arrow off the edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start
            ) {
                // Only null falls back to the fixed text; an empty string is shown as empty.
                Text(
                    text = title ?: "Fast Five Quizzes",
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(700),
                        color = DriverTheme.colors.title
                    ),
                    modifier = Modifier.padding(bottom = 4.dp)
                )
                // Same null-only fallback as the title.
                Text(
                    text = description ?: "Test your knowledge with quizzes within your specialty",
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight(400),
                        color = DriverTheme.colors.description
                    )
                )

            }
            EEDIcon(
                resourceId = EEDIcons.EEDDriverRightArrow,
                description = "Arrow",
                tint = Color.Unspecified
            )
        }
    }
}

@Composable
@PhonePreview
fun FFQDriver_Preview() {
    // The same view type picks both the theme and the icon, so the preview shows a matching pair.
    DriverTheme(EEDViewType.FFQ_DRIVER.toDriverType) {
        Driver(
            title = null,
            description = null,
            icon = EEDViewType.FFQ_DRIVER.toDriverType.toEEDIcon
        ) { }
    }
}
