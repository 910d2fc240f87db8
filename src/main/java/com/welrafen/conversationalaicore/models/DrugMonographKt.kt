/*
 * Adds two extension functions that derive analytics strings from a monograph.
 */
@file:JvmName("DrugMonographKt")

package com.welrafen.conversationalaicore.models

private val htmlTagRegex = Regex("<[^>]*>")

/**
 * Analytics projections of the monograph: an HTML-free text of its content and a short summary.
 */
fun DrugMonograph.toAnalyticsText(): String {
    val sectionText = sections.joinToString(" ") { section ->
        section.populations.joinToString(" ") { it.html }
    }
    val blackBoxText = blackBoxWarnings.joinToString(" ") { it.bodyHtml }
    // Each tag becomes a space, so "<b>x</b>" gives " x ", and empty content yields a single
    // space.
    return "$sectionText $blackBoxText".replace(htmlTagRegex, " ")
}

fun DrugMonograph.toAnalyticsAnswer(): String {
    val sectionTitles = sections.map { it.sectionId }.filter { it.isNotBlank() }
    // With no nonblank section ids, only the drug name is returned, even if blank.
    if (sectionTitles.isEmpty()) return drug.displayName
    val prefix = if (drug.displayName.isNotBlank()) "${drug.displayName}: " else ""
    return prefix + sectionTitles.joinToString(", ")
}
