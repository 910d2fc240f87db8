package com.solraren.android.analytics.internal.pipeline

import com.solraren.android.analytics.internal.model.ActionEventJsonSerializer
import com.solraren.android.core.communication.analytics.model.ActionEvent

/**
 * A wrapper class recording a single Action event.
 */
internal class ActionEventPusher(private val builder: ActionEvent.Builder<*>, private val streamHandler: EventPipeline) {

    /**
     * Builds the action event and pushes it through the stream.
     */
    fun push() {
        // Catching Throwable keeps a failing builder or serializer from reaching the caller; the
        // failure is only logged.
        try {
            val event = builder.build()

            // A null JSON result skips logging and fallbackAction, so the event is dropped.
            ActionEventJsonSerializer.toJson(event)?.also {
                event.printInfoWhenPushed()
                streamHandler.logger.d("Pushing event: [ $it ] through the stream")
                streamHandler.fallbackAction?.invoke(it)
            }
        } catch (e: Throwable) {
            streamHandler.logger.e(e,"Legacy processing of an action event builder failed!")
        }
    }
}
