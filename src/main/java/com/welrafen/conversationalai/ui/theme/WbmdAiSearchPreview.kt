package com.welrafen.conversationalai.ui.theme

/**
 * Marks an AI search preview composable (tooling only; darkMode picks the dark palette).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class WbmdAiSearchPreview(val darkMode: Boolean = false)
