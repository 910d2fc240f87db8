/*
 * Turns a container's spacing and JAlignment into Compose arrangements and alignments for
 * horizontal, vertical and overlay layouts. For arrangements, spacing takes priority over
 * alignment. Each mapping falls back to a default when alignment is null or means nothing on that
 * axis.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.welrafen.ads.serverdrivenui.components.ComponentUI

interface ContainerSupport : FrameSupport, PaddingSupport {
    val components: List<ComponentUI>
    val spacing: ParsedNumber?
    val alignment: JAlignment?
    val weight: Float?

    fun horizontalArrangement(): Arrangement.Horizontal {
        // Any non-null spacing overrides alignment, so SpaceBetween is ignored once spacing is
        // set; an unresolvable spacing gives spacedBy(0.dp), not Center.
        return spacing?.let {
            Arrangement.spacedBy(adContext.floatValue(it)?.dp ?: 0.dp)
        } ?: when (alignment) {
            JAlignment.SpaceBetween -> Arrangement.SpaceBetween
            JAlignment.SpaceEvenly -> Arrangement.SpaceEvenly
            JAlignment.SpaceAround -> Arrangement.SpaceAround
            // Start and End follow layout direction, so Left and Right swap in right-to-left
            // layouts.
            JAlignment.Left -> Arrangement.Start
            JAlignment.Center -> Arrangement.Center
            JAlignment.Right -> Arrangement.End
            else -> Arrangement.Center
        }
    }

    fun verticalArrangement(): Arrangement.Vertical {
        // Same spacing rule as horizontalArrangement; Left and Right have no case here and fall to
        // Center.
        return spacing?.let {
            Arrangement.spacedBy(adContext.floatValue(it)?.dp ?: 0.dp)
        } ?: when (alignment) {
            JAlignment.SpaceBetween -> Arrangement.SpaceBetween
            JAlignment.SpaceEvenly -> Arrangement.SpaceEvenly
            JAlignment.SpaceAround -> Arrangement.SpaceAround
            JAlignment.Top -> Arrangement.Top
            JAlignment.Bottom -> Arrangement.Bottom
            JAlignment.Center -> Arrangement.Center
            else -> Arrangement.Center
        }
    }

    fun horizontalAlignment(): Alignment.Horizontal {
        // Cross-axis alignment ignores spacing, and unlike the arrangements an unmatched value
        // defaults to Start rather than Center.
        return when (alignment) {
            JAlignment.Left -> Alignment.Start
            JAlignment.Center -> Alignment.CenterHorizontally
            JAlignment.Right -> Alignment.End
            else -> Alignment.Start
        }
    }

    fun verticalAlignment(): Alignment.Vertical {
        // Space values and Left or Right all land on the Top default.
        return when (alignment) {
            JAlignment.Center -> Alignment.CenterVertically
            JAlignment.Top -> Alignment.Top
            JAlignment.Bottom -> Alignment.Bottom
            else -> Alignment.Top
        }
    }

    fun overlayAlignment(): Alignment {
        // Left and Right center vertically, for example Left gives CenterStart, while Top and
        // Bottom pin to the start corner.
        return when (alignment) {
            JAlignment.Left -> Alignment.CenterStart
            JAlignment.Center -> Alignment.Center
            JAlignment.Right -> Alignment.CenterEnd
            JAlignment.Top -> Alignment.TopStart
            JAlignment.Bottom -> Alignment.BottomStart
            JAlignment.TopLeft -> Alignment.TopStart
            JAlignment.TopRight -> Alignment.TopEnd
            JAlignment.BottomLeft -> Alignment.BottomStart
            JAlignment.BottomRight -> Alignment.BottomEnd
            JAlignment.Default -> Alignment.Center
            else -> Alignment.Center
        }
    }
}
