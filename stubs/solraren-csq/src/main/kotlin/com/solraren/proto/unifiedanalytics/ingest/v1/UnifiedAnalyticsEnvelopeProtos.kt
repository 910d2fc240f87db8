// Stand-in for the analytics SDK's generated ingest messages (schemas absent): the event and batch header
// types the data store takes, with the accessors it reads. The stand-in pipeline builds none of them.
package com.solraren.proto.unifiedanalytics.ingest.v1

import com.google.protobuf.Timestamp
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Java-serializes its messages, unlike protobuf messages, whose toByteArray gives the protobuf
 * wire encoding; an event batch's bytes here hold only the list of its events' kind numbers, so no
 * header, time or screen name reaches them.
 */
class UnifiedAnalyticsEnvelopeProtos private constructor() {
    data class BatchHeader(val sdkVersion: String = "") : Serializable {
        fun toByteArray(): ByteArray = serialize(this)
    }

    data class ScreenviewInfo(val screenName: String = "") : Serializable {
        fun toByteArray(): ByteArray = serialize(this)
    }

    class EventInfo(val time: Timestamp = Timestamp.getDefaultInstance())

    class Header(
        val eventInfo: EventInfo = EventInfo(),
        private val screenview: ScreenviewInfo? = null,
    ) {
        /** As in a message, an unset screen view reads as its empty default. */
        val screenviewInfo: ScreenviewInfo get() = screenview ?: ScreenviewInfo()

        fun hasScreenviewInfo(): Boolean = screenview != null
    }

    class Event(val header: Header = Header(), val kindCase: KindCase = KindCase.KIND_NOT_SET) {
        enum class KindCase(val number: Int) {
            KIND_NOT_SET(0), SCREENVIEW_START(1), TAP(2), LONG_PRESS(3), SLOW_SWIPE(4), FAST_SWIPE(5), SCROLL(6),
            SCREENVIEW_END(7), VIEW_CONTROLLER_APPEARED(8), TOUCH(9), VALUE_CHANGE(10), SCROLL_VIEW_PAGE(11),
            VISIBLE_COMPONENT_TRANSITION(12), CUSTOM(13),
        }

        fun hasScreenviewStart() = kindCase == KindCase.SCREENVIEW_START
        fun hasTap() = kindCase == KindCase.TAP
        fun hasLongPress() = kindCase == KindCase.LONG_PRESS
        fun hasSlowSwipe() = kindCase == KindCase.SLOW_SWIPE
        fun hasFastSwipe() = kindCase == KindCase.FAST_SWIPE
        fun hasScroll() = kindCase == KindCase.SCROLL
        fun hasScreenviewEnd() = kindCase == KindCase.SCREENVIEW_END
        fun hasViewControllerAppeared() = kindCase == KindCase.VIEW_CONTROLLER_APPEARED
        fun hasTouch() = kindCase == KindCase.TOUCH
        fun hasValueChange() = kindCase == KindCase.VALUE_CHANGE
        fun hasScrollViewPage() = kindCase == KindCase.SCROLL_VIEW_PAGE
        fun hasVisibleComponentTransition() = kindCase == KindCase.VISIBLE_COMPONENT_TRANSITION
    }

    class EventBatch(val events: MutableList<Event> = mutableListOf()) {
        fun toByteArray(): ByteArray = ByteArrayOutputStream().also { out ->
            ObjectOutputStream(out).use { it.writeObject(events.map { e -> e.kindCase.number }) }
        }.toByteArray()
    }
}

fun eventBatchEventsOnly(block: UnifiedAnalyticsEnvelopeProtos.EventBatch.() -> Unit) =
    UnifiedAnalyticsEnvelopeProtos.EventBatch().apply(block)

private fun serialize(value: Serializable): ByteArray = ByteArrayOutputStream().also { out ->
    ObjectOutputStream(out).use { it.writeObject(value) }
}.toByteArray()
