package wbmd.mobile.eed.core

import wbmd.mobile.eed.models.FFQItem

/**
 * actions fired as inputs for what a client should do in the carousel
 */
sealed class CarouselActionOutput : ActionOutput() {
    object LoadedView : CarouselActionOutput()
    /**
     * Equality and hashing compare both the item and its position.
     */
    data class OpenFFQItem(val ffqItem: FFQItem, val position: Int) : CarouselActionOutput()
    object ViewAll : CarouselActionOutput()
}
