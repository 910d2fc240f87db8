/*
 * Kotlin DSL marker: inside lambdas of annotated receivers, implicit calls on an outer annotated
 * receiver are not allowed.
 */
package com.welrafen.ads.nativecustomformat.view

@DslMarker
annotation class AdScopeMarker
