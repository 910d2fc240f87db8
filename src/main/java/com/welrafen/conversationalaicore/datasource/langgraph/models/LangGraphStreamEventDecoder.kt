/*
 * Turns one LangGraph server-sent event, given as its event name and raw data text, into a list of
 * ProviderStreamEvent values. decodeLangGraphStreamEvent resolves the name to a LangGraphSSEEvent.
 * It then passes the data either to decodeEventData, with the serializer and mapper for that kind,
 * or to decodeCitationsEvent for citations. Both helpers parse with the shared jsonConfig. Unknown
 * names and caught decoding or mapping exceptions come back as Undefined events carrying the name
 * or raw data, not as thrown exceptions.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

/**
 * Returns a list because the citations branch returns whatever list toProviderStreamEvents builds.
 * Every other branch wraps exactly one event.
 */
internal fun decodeLangGraphStreamEvent(
    eventName: String?,
    data: String?,
): List<ProviderStreamEvent> {
    val event = LangGraphSSEEvent.fromEventName(eventName)

    // A null from fromEventName means the name has no mapping. The caller gets an Undefined event
    // describing the name and data, with null values printed as empty text.
    if (event == null) {
        return listOf<ProviderStreamEvent>(
            ProviderStreamEvent.Undefined("🚫 LangGraph event '${eventName.orEmpty()}' is not yet mapped -> ${data.orEmpty()}"),
        )
    }

    // The when is used as an expression without an else, so the compiler requires a branch for
    // every LangGraphSSEEvent value. Adding a value means adding its branch here.
    return when (event) {
        LangGraphSSEEvent.METADATA -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphMetadataResponse.serializer(),
                    onSuccess = LangGraphMetadataResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.AI_CONTENT -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphContentResponse.serializer(),
                    onSuccess = LangGraphContentResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.EARLY_SUMMARY -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphEarlySummaryResponse.serializer(),
                    onSuccess = LangGraphEarlySummaryResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.STATUS_MESSAGE -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphStatusMessageResponse.serializer(),
                    onSuccess = LangGraphStatusMessageResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.QUERY_TAGGING -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphQueryTaggingResponse.serializer(),
                    onSuccess = LangGraphQueryTaggingResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.CITATIONS -> {
            decodeCitationsEvent(data)
        }
        LangGraphSSEEvent.FOLLOW_UP_QUESTION -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphFollowUpQuestionsResponse.serializer(),
                    onSuccess = LangGraphFollowUpQuestionsResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.SOURCE -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphSourcesResponse.serializer(),
                    onSuccess = LangGraphSourcesResponse::toProviderStreamEvent,
                ),
            )
        }
        LangGraphSSEEvent.GRAY_AREA_MODULES -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphGrayAreaModulesResponse.serializer(),
                    onSuccess = LangGraphGrayAreaModulesResponse::toProviderStreamEvent,
                ),
            )
        }
        // The mapper is an inline lambda here because the response is first converted with
        // toDrugMonograph and then wrapped in StreamDrugMonograph.
        LangGraphSSEEvent.DRUG_MONOGRAPH_COMPLETE -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphMonographResponse.serializer(),
                    onSuccess = { response: LangGraphMonographResponse ->
                        ProviderStreamEvent.StreamDrugMonograph(
                            response.toDrugMonograph(),
                        )
                    },
                ),
            )
        }
        LangGraphSSEEvent.ERROR -> {
            listOf<ProviderStreamEvent>(
                decodeEventData(
                    data = data,
                    serializer = LangGraphErrorResponse.serializer(),
                    onSuccess = LangGraphErrorResponse::toProviderStreamEvent,
                ),
            )
        }
        // END never looks at data and emits StreamingEnded without any parsing.
        LangGraphSSEEvent.END -> {
            listOf<ProviderStreamEvent>(ProviderStreamEvent.StreamingEnded)
        }
    }
}

/**
 * Parses data with the given serializer, then maps the result through onSuccess. Null data is
 * passed on as empty text rather than being rejected up front.
 */
private fun <T> decodeEventData(
    data: String?,
    serializer: KSerializer<T>,
    onSuccess: (T) -> ProviderStreamEvent,
): ProviderStreamEvent =
    try {
        // Exceptions thrown inside onSuccess are caught by the same blocks, so a mapping failure
        // reaches the caller as the same kind of Undefined event as a parse failure.
        onSuccess(
            jsonConfig.decodeFromString(
                serializer,
                data.orEmpty(),
            ),
        )
    } catch (e: SerializationException) {
        // SerializationException is caught before the general Exception so its message gets its
        // own label. In the reverse order, the general block would catch it first. When data is
        // null, the raw data in the message prints as null.
        ProviderStreamEvent.Undefined("🚫 SerializationException: ${e.message} for data: $data")
    } catch (e: Exception) {
        ProviderStreamEvent.Undefined("🚫 Exception: ${e.message} for data: $data")
    }

/**
 * Uses the same error handling as decodeEventData, but returns the list built by
 * toProviderStreamEvents as is. On failure it returns a single-element list holding an Undefined
 * event.
 */
private fun decodeCitationsEvent(data: String?): List<ProviderStreamEvent> {
    try {
        return jsonConfig.decodeFromString(
            LangGraphCitationsResponse.serializer(),
            data.orEmpty(),
        ).toProviderStreamEvents()
    } catch (e: SerializationException) {
        return listOf<ProviderStreamEvent>(
            ProviderStreamEvent.Undefined("🚫 SerializationException: ${e.message} for data: $data"),
        )
    } catch (e: Exception) {
        return listOf<ProviderStreamEvent>(
            ProviderStreamEvent.Undefined("🚫 Exception: ${e.message} for data: $data"),
        )
    }
}
