package wbmd.mobile.eed.core

import wbmd.mobile.eed.models.EEDScrollEvent
import wbmd.mobile.eed.models.FFQItem

/**
 * actions fired as inputs for what a client should do in the ffq list
 */
sealed class FFQListActionOutput : ActionOutput() {
    object LoadedView : FFQListActionOutput()
    /**
     * Unlike CarouselActionOutput.OpenFFQItem, this carries no position.
     */
    data class OpenFFQItem(val ffqItem: FFQItem) : FFQListActionOutput()
    data class OnScrollEvent(val scrollEvent: EEDScrollEvent) : FFQListActionOutput()
}
