package com.solraren.android.analytics.internal.listeners

import com.solraren.core.events.UncommittedEvent
import kotlin.jvm.internal.Lambda

// we send a show event at activity resume when there's no pending hide event
internal class ScreenShowAction(val listener: ScreenTrackingListener) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // The screen id is read when the action runs, not when it was created.
        listener.eventSource.trackEvent(
            eventBuilder = AppShowEventBuilder,
            behavior = UncommittedEvent.ScreenViewBehavior.ResolveFromPersistedMinimalState,
            screenName = listener.screenId
        )
        // Logged after tracking, using the listener's session at that moment.
        listener.logger.i(
            "Starting with Session number: ${listener.session.dxaSessionId}"
        )
        listener.logger.d("sending show event")
    }
}
