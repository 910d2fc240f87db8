/*
 * Turns an implementer's border fields into Modifier chains, a drawn border and a rounded clip,
 * both in dp, each returning the receiver unchanged when its value is absent.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.welrafen.ads.extensions.toColor

internal interface BorderSupport {
    val cornerRadius: Int?
    val borderColor: String?
    val borderWidth: Float?

    fun Modifier.border(data: BorderSupport?): Modifier {
        // Drawing needs both data and a parsable color; a missing width gives 0 dp and a missing
        // radius gives square corners.
        val borderColor = data?.borderColor?.toColor()
        if (borderColor != null && data != null) {
            val cornerRadius = data.cornerRadius ?: 0
            return this.then(
                Modifier.border(
                    data.borderWidth?.dp ?: 0.dp,
                    borderColor,
                    RoundedCornerShape(cornerRadius.dp, cornerRadius.dp, cornerRadius.dp, cornerRadius.dp)
                )
            )
        } else {
            return this
        }
    }

    /**
     * A null radius leaves content unclipped, while 0 still clips to the square bounds.
     */
    fun Modifier.cornerRadius(data: BorderSupport): Modifier {
        return if (data.cornerRadius != null) {
            val cornerRadius = data.cornerRadius ?: 0
            this.then(
                Modifier.clip(RoundedCornerShape(cornerRadius.dp, cornerRadius.dp, cornerRadius.dp, cornerRadius.dp))
            )
        } else {
            this
        }
    }
}
