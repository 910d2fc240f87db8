// Stand-in for the analytics SDK's event source (absent): it hands each tracked event to its consumers
// (the SDK connects its data-store connector), with the library that sent it.
package com.solraren.core.events

import android.content.Context
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.statemanager.model.ScreenView
import com.solraren.core.util.SDKLibraryInfo
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

enum class EventType { CLICK, VALUE_CHANGE, SUBMIT, CUSTOM }

data class UncommittedEvent(
    val type: EventType,
    val name: String,
    val properties: Map<String, String>,
    val screenViewBehavior: ScreenViewBehavior,
    val library: SDKLibraryInfo?,
    val date: Date,
    val screenView: ScreenView?,
) {
    sealed class ScreenViewBehavior {
        object Resolve : ScreenViewBehavior()
        object None : ScreenViewBehavior()
    }
}

fun interface EventConsumer {
    fun consume(event: UncommittedEvent)
}

class EventSource internal constructor(private val stateManager: SdkStateManager, context: Context) {
    private val consumers = CopyOnWriteArrayList<EventConsumer>()

    fun addConsumer(consumer: EventConsumer) {
        consumers += consumer
    }

    fun trackCustomEvent(
        name: String,
        properties: Map<String, String>,
        screenViewBehavior: UncommittedEvent.ScreenViewBehavior,
        library: SDKLibraryInfo?,
        date: Date,
    ) = emit(UncommittedEvent(EventType.CUSTOM, name, properties, screenViewBehavior, library, date, null))

    internal fun emit(event: UncommittedEvent) {
        val resolved = if (event.screenViewBehavior == UncommittedEvent.ScreenViewBehavior.Resolve) {
            event.copy(screenView = stateManager.getLastScreenView())
        } else {
            event
        }
        consumers.forEach { it.consume(resolved) }
    }
}

fun EventSource.trackWebviewEvent(
    eventType: EventType,
    hierarchy: String,
    targetText: String?,
    properties: Map<String, String>,
    library: SDKLibraryInfo?,
) = emit(
    UncommittedEvent(
        eventType, targetText ?: hierarchy, properties + ("hierarchy" to hierarchy),
        UncommittedEvent.ScreenViewBehavior.Resolve, library, Date(), null,
    ),
)

/** Records the screen views the host names, through the state manager. */
class ManualScreenViewDispatcher internal constructor(
    private val stateManager: SdkStateManager,
    private val eventSource: EventSource,
) {
    fun recordScreenView(name: String): Boolean = stateManager.recordScreenView(ScreenView(name))
}
