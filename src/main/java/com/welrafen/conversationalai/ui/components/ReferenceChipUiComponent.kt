/*
 * Draws a tappable pill-shaped chip for a reference-count component: an icon, a fixed label and a
 * badge holding the component's count string. The badge switches between a circle and a padded
 * pill depending on how many characters the count has. Colours come from the theme's
 * reference-chip palette, and the caller supplies the tap handling.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * An extension on the model, so count is read straight from the receiver, and onClick runs on each
 * tap of the chip.
 */
@Composable
fun UIComponent.ReferenceCountChipComponent.ReferenceChipUiComponent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same interaction source, and with it the ripple state, survives
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: the first horizontal padding lies outside the clickable area, so
    // taps there do nothing, while the inner 12 by 6 dp padding lies inside both the click target
    // and the background.
    Row(
        modifier = modifier
            .padding(horizontal = DesignConstants.componentPaddingHorizontal)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .background(
                color = MaterialTheme.aiSearchColors.referenceChipColors.chipBackground,
                shape = RoundedCornerShape(50)
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description, since the label that follows gives the chip its meaning.
        Icon(
            painter = painterResource(id = R.drawable.ic_references),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = MaterialTheme.aiSearchColors.referenceChipColors.textColor
        )

        Text(text = "References", color = MaterialTheme.aiSearchColors.referenceChipColors.textColor, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))

        // Short counts fit in a circle; longer ones get a padded pill shape
        val isCircle = count.length <= 2

        // For count "12" the badge is a circle at least 24 dp across with no padding. For "123" it
        // is a pill with 6 dp on each side that widens as the text needs.
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
                .background(
                    color = MaterialTheme.aiSearchColors.referenceChipColors.countBackground,
                    shape = if (isCircle) CircleShape else RoundedCornerShape(50)
                )
                .padding(horizontal = if (isCircle) 0.dp else 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = count,
                color = MaterialTheme.aiSearchColors.referenceChipColors.textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}

@Composable
private fun ReferenceChipPreview() {
    // Uses a one-character count, so the badge takes the circle path.
    UIComponent.ReferenceCountChipComponent(
        replyToId = "",
        count = "1"
    ).ReferenceChipUiComponent(
        onClick = {}
    )
}
