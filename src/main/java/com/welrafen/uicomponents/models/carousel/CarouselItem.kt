package com.welrafen.uicomponents.models.carousel

/**
 * Interface to implement for data objects presented in a carousel
 */
interface CarouselItem {
    /**
     * Identifies the item within the carousel, as NuggetModel's id does.
     */
    val id: String
    val isNew: Boolean
}
