package wbmd.mobile.docscribe.broadcastreceiver

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Carries in-app notifications (such as "refresh the visit list") from view models to the screen
 * that observes [events].
 */
object NotificationController {
    private val _events = Channel<NotificationEvent>(Channel.BUFFERED)
    val events: Flow<NotificationEvent> = _events.receiveAsFlow()

    suspend fun sendEvent(event: NotificationEvent) {
        _events.send(event)
    }
}
