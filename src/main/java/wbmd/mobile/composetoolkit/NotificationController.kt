/*
 * Process-wide event bus. sendEvent suspends on a rendezvous channel until a collector of events
 * takes the event, and each event reaches only one collector.
 */
package wbmd.mobile.composetoolkit

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

object NotificationController {
    private val _events = Channel<NotificationEvent>()
    val events: Flow<NotificationEvent> = _events.receiveAsFlow()

    suspend fun sendEvent(event: NotificationEvent) {
        _events.send(event)
    }

}
