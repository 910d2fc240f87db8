package com.welrafen.conversationalai.ui.screen.home

/**
 * Marks a home screen preview (tooling only).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class WBMDPreviews
