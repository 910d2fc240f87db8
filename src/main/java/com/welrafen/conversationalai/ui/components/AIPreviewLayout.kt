package com.welrafen.conversationalai.ui.components

/**
 * Marks an AI search component preview (tooling only).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class AIPreviewLayout
