/*
 * Keeps one shared composable lambda, run inside a RowScope, that draws the guest registration
 * label at 16sp, weight 500 and a 24sp line height.
 */
@file:Suppress("VariableNaming")

package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * These suppressions let the backtick names containing dollar signs pass the lint naming rules.
 */
@Suppress("ktlint:standard:property-naming", "ClassName", "ObjectPropertyName")
object `ComposableSingletons$EventJoinScreenKt` {
    // Label content of the guest registration button.
    internal val `lambda$739995726`: @Composable RowScope.() -> Unit = {
        Text(
            "Register as Guest",
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            lineHeight = 24.sp,
        )
    }
}
