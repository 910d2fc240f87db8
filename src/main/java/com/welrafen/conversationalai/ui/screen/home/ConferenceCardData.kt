package com.welrafen.conversationalai.ui.screen.home

/**
 * Data for a conference card.
 */
data class ConferenceCardData(
    val id: String,
    val title: String,
    val description: String,
    val thumbnailUrl: String?,
    val startDate: String?,
    val endDate: String?,
    val location: String?,
    val uri: String?,
)
