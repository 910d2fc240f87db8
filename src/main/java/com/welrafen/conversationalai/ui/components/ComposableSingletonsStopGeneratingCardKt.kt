/*
 * Supplies the label for a Stop generating button as a single RowScope lambda, built once in an
 * object. Its padding comes from DesignConstants and its color from the theme's
 * stopGeneratingCardColors, so both follow shared design values.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.ui.theme.aiSearchColors

internal object `ComposableSingletons$StopGeneratingCardKt` {
    // Label of the "Stop generating" outlined button.
    internal val `lambda$_1782961315`: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.Companion.padding(
                horizontal = DesignConstants.contentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical
            ),
            text = "Stop generating",
            lineHeight = 24.sp,
            style = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.aiSearchColors.stopGeneratingCardColors.stopGeneratingButton,
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}
