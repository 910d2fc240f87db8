package com.welrafen.conversationalai.ui.components

/**
 * Marks a component preview (tooling only).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class PreviewWBMD
