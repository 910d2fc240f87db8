package com.raltelor.android.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun RaltelorTheme(content: @Composable() () -> Unit) {
    val appColors = appColors()
    // Puts appColors into LocalRaltelorColors for the content, while MaterialTheme keeps its
    // default typography and shapes.
    CompositionLocalProvider(LocalRaltelorColors provides appColors) {
        MaterialTheme(
            typography = Typography(),
            shapes = Shapes(),
            content = content
        )
    }
}
