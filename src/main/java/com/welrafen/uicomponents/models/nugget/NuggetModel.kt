package com.welrafen.uicomponents.models.nugget

import com.welrafen.uicomponents.models.carousel.CarouselItem

/**
 * Data model for a nugget
 * @param id to identify the nugget in the carousel
 * @param image the main image resource
 * @param title the main title of the nugget
 * @param newTitle the small text shown when the nugget is new
 * @param isNew whether the nugget is new
 * @param nuggetState the download state of the nugget
 * @param nuggetLayoutState the layout state of the nugget
 * @param indicatorImage optional indicator image resource
 */
data class NuggetModel(
    override var id: String,
    var image: Int,
    var title: String,
    var newTitle: String = "NEW!",
    override var isNew: Boolean = false,
    var nuggetState: NuggetState,
    val nuggetLayoutState: NuggetLayoutState = NuggetLayoutState.EXPANDED,
    var indicatorImage: Int? = null
): CarouselItem
