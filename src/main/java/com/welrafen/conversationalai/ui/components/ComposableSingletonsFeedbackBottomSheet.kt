/*
 * Holds three fixed pieces of composable content for a feedback sheet: a close icon, a grey hint
 * line and a "Submit Feedback" label. Each is wrapped once by composableLambdaInstance and kept in
 * a field, so callers reuse the same object instead of building a new lambda on each
 * recomposition. Colours are read from MaterialTheme.aiSearchColors when the content is composed.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.ui.theme.aiSearchColors

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$FeedbackBottomSheetKt` {
    /**
     * The key passed in is the field-name number with its sign restored, tracked is false, and the
     * cast exposes the plain signature that takes the Composer and the changed-flags Int.
     */
    internal val `lambda$_497937951`: (Composer, Int) -> Unit = composableLambdaInstance(-497937951, false, @Composable {
        	Icon(Icons.Rounded.Close, "Close", tint = MaterialTheme.aiSearchColors.primaryText)
        
    }) as (Composer, Int) -> Unit
    internal val `lambda$_2090739735`: (Composer, Int) -> Unit = composableLambdaInstance(-2090739735, false, @Composable {
        	Text("Please provide additional details", color = MaterialTheme.aiSearchColors.disabled, fontSize = 14.sp)
        
    }) as (Composer, Int) -> Unit
    /**
     * This lambda runs with RowScope as its receiver, so the cast puts RowScope ahead of the
     * Composer and Int, and the lambda can only fill a slot that supplies a RowScope.
     */
    internal val `lambda$_608403568`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-608403568, false, @Composable fun RowScope.() {
        	Text("Submit Feedback", fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 24.sp)
        
    }) as (RowScope, Composer, Int) -> Unit
}
