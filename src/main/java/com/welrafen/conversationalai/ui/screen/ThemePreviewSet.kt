package com.welrafen.conversationalai.ui.screen

/**
 * Marks a screen preview shown in light and dark themes (tooling only).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class ThemePreviewSet
