/*
 * Declares one shared gray Compose color for the theme package.
 */
package com.welrafen.uicomponents.theme

import androidx.compose.ui.graphics.Color

val lightGRAY = Color(0xFF80858E)
