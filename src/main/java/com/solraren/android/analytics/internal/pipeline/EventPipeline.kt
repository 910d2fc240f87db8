/*
 * Receives each committed unified analytics event, turns it into the matching legacy action-event
 * builder, and launches an ActionEventPusher for that builder on a main-thread coroutine scope.
 * Two feature flags and the SDK tracking state decide whether an event enters this path at all;
 * events that fail the gate are dropped without any log. The first event to pass the gate also
 * produces an extra ActionEventBuilderType0 builder, which is launched before the event's own
 * builder. Event kinds with no mapping are logged as conversion failures instead of being pushed.
 */
package com.solraren.android.analytics.internal.pipeline

import com.solraren.android.analytics.internal.features.events.mapping.populateEventBuilder
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType0
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType1
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType10
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType16
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType18
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType19
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType2
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType21
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType22
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType23
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType24
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType25
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType26
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType28
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType29
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType30
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType4
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType5
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType6
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType8
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType9
import com.solraren.android.analytics.internal.model.data.GestureLocation
import com.solraren.android.api.model.CustomVar
import com.solraren.android.api.model.Transaction
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.android.core.utils.toFloatViaBigDecimal
import com.solraren.android.internal.util.ErrorReporter
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.events.EventSource
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.statemanager.model.SdkState
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos.Event
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos.Event.KindCase
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEventsProtos.DynamicVariableValue
import com.solraren.proto.unifiedanalytics.ingest.v1.idOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Acts as an EventSource.Consumer, so eventCommitted is called once per committed event. The
 * isFirstEvent flag keeps state across those calls for the life of the instance.
 */
internal class EventPipeline(
    private val stateManager: SdkStateManager,
    private val deviceInfo: DeviceInfo
) : EventSource.Consumer {

    private val logger = Logger("AnalyticsPipeline")
    /**
     * SupervisorJob keeps a failure in one launched push from cancelling the scope or its other
     * pushes. Dispatchers.Main.immediate runs a launched block at once when the caller is already
     * on the main thread, and otherwise posts it to the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Returns nothing; all of its work is side effects. It either launches one or two pusher
     * coroutines, logs a failed conversion, or does nothing when the gate rejects the event. The
     * transaction branch can also throw out of this method.
     */
    override fun eventCommitted(
        event: UnifiedAnalyticsEnvelopeProtos.Event,
        batchHeader: UnifiedAnalyticsEnvelopeProtos.BatchHeader,
        state: SdkState
    ) {
        // This is true only when the legacy pipeline flag is off and the one-pipeline flag is on.
        // With both flags on, or both off, events still flow through this pipeline.
        val shouldSkipEventPipeline =
            !stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.SEND_DATA_TO_LEGACY_PIPELINE) &&
                stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.SEND_DATA_TO_ONE_PIPELINE)

        // Both conditions must hold. Otherwise the whole method is a no-op: nothing is logged,
        // nothing is pushed, and isFirstEvent is left untouched.
        if (state.isAnythingTracking() && !shouldSkipEventPipeline) {
            // The flag is cleared before the launch, so later calls never build a second Type0
            // event. The Type0 builder is filled from the same event and batch header as the
            // event's own builder.
            if (isFirstEvent) {
                isFirstEvent = false
                ActionEventBuilderType0.Builder().run {
                    populateEventBuilder(this, event, batchHeader, deviceInfo)
                    // this@run is the Type0 builder, and this@EventPipeline hands the pipeline
                    // itself to the pusher.
                    scope.launch { ActionEventPusher(this@run, this@EventPipeline) }
                }
            }

            // Each branch yields a builder already filled by populateEventBuilder plus its
            // kind-specific fields. The result is null for any kind not listed, and for dynamic
            // variables whose value is neither a string nor an integer.
            val eventBuilder = when (event.kindCase) {
                KindCase.SCREENVIEW -> {
                    ActionEventBuilderType1.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                    }
                }

                KindCase.SCREENVIEW_START -> {
                    ActionEventBuilderType4.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        // The proto field is a Long but the builder takes an Int, so the value is
                        // clamped into Int range before narrowing.
                        loadTimeMs = clipLoadTimeToPositiveIntValue(event.screenviewStart.loadTimeMs)
                        screenName = event.header.screenviewInfo.screenName
                        // Custom variables come from the header's screenview info rather than from
                        // the screenviewStart payload. Each one keeps its index and name, and only
                        // the string form of its value.
                        customVariables = event.header.screenviewInfo
                            .customVariablesList
                            .map {
                                CustomVar(
                                    it.index,
                                    it.name,
                                    it.value.string
                                )
                            }
                            .toTypedArray()
                    }
                }

                KindCase.PAGE_VIEW_START -> {
                    ActionEventBuilderType24.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                    }
                }

                KindCase.APP_LAUNCH -> {
                    ActionEventBuilderType2.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                    }
                }

                KindCase.TAP -> {
                    ActionEventBuilderType6.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        touchPath = event.tap.targetViewPath
                        isUnresponsive = event.tap.isUnresponsive
                        // A heatmap location is attached only when idOrNull yields a value;
                        // otherwise heatmapLocation is never assigned on this builder.
                        event.tap.heatmapPosition.idOrNull?.let {
                            heatmapLocation = GestureLocation(
                                GestureLocation.Id(it.reference, GestureLocation.Position(it.x, it.y))
                            )
                        }
                    }
                }

                KindCase.SCROLL -> {
                    ActionEventBuilderType23.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        scrollX = event.scroll.finalScrollX
                        scrollY = event.scroll.finalScrollY
                        scrollDurationMs = event.scroll.scrollDurationMs
                    }
                }

                KindCase.LONG_PRESS -> {
                    ActionEventBuilderType8.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        touchPath = event.longPress.targetViewPath
                    }
                }

                // The Transaction is built before the event builder. The value goes through
                // toFloatViaBigDecimal, the currency code is converted with toInt, and an id is
                // set only when the proto actually has a productId.
                KindCase.TRANSACTION -> {
                    val transaction = Transaction.builder(
                        event.transaction.value.toFloatViaBigDecimal(),
                        event.transaction.currencyCode.toInt()
                    ).let {
                        if (event.transaction.hasProductId()) {
                            it.setId(event.transaction.productId)
                        } else {
                            it
                        }
                    }.build()
                    ActionEventBuilderType16.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        // `vl` for value, `cu` for currency, and optionally `id`.
                        val transactionLogger = Logger("TransactionEventBuilder")
                        // If any JSONObject.put throws, the error is reported and an
                        // IllegalArgumentException escapes eventCommitted. In that case no builder
                        // is launched for this event, though a Type0 push may already have been
                        // launched above on the first event.
                        val transactionObject = JSONObject()
                        try {
                            transactionObject.put("vl", transaction.value)
                            transactionObject.put("cu", transaction.currency)
                            if (transaction.id != null) {
                                transactionObject.put("id", transaction.id)
                            }
                            transactionJson = transactionObject
                        } catch (e: JSONException) {
                            ErrorReporter.report(transactionLogger, "Not valid transaction JSON", e)
                            throw IllegalArgumentException("Invalid transaction")
                        }
                    }
                }

                KindCase.SESSION_START -> {
                    ActionEventBuilderType5.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        // The session-start size is taken from the header's context info, not from
                        // a session-start payload.
                        width = event.header.contextInfo.screenDimensions.width
                        height = event.header.contextInfo.screenDimensions.height
                    }
                }

                KindCase.FAST_SWIPE -> {
                    ActionEventBuilderType10.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        touchPath = event.fastSwipe.targetViewPath
                        directionValue = event.fastSwipe.directionValue
                        distanceTravelled = event.fastSwipe.distanceTravelled
                        velocity = event.fastSwipe.velocity
                    }
                }

                KindCase.SLOW_SWIPE -> {
                    ActionEventBuilderType9.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        touchPath = event.slowSwipe.targetViewPath
                        directionValue = event.slowSwipe.directionValue
                        distanceTravelled = event.slowSwipe.distanceTravelled
                        velocity = event.slowSwipe.velocity
                    }
                }
                // Dynamic variables are split by value type into two different builder types. Any
                // other value kind falls to null and is logged as a failed conversion.
                KindCase.DYNAMIC_VARIABLE -> {
                    when (event.dynamicVariable.value.kindCase) {
                        DynamicVariableValue.KindCase.STRING -> {
                            ActionEventBuilderType18.Builder().apply {
                                populateEventBuilder(this, event, batchHeader, deviceInfo)
                                key = event.dynamicVariable.key
                                stringValue = event.dynamicVariable.value.string
                            }
                        }

                        DynamicVariableValue.KindCase.INTEGER -> {
                            ActionEventBuilderType19.Builder().apply {
                                populateEventBuilder(this, event, batchHeader, deviceInfo)
                                key = event.dynamicVariable.key
                                intValue = event.dynamicVariable.value.integer
                            }
                        }

                        else -> null
                    }
                }

                KindCase.NETWORK_REQUEST_METRIC -> {
                    ActionEventBuilderType21.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        httpMethod = event.networkRequestMetric.httpMethod
                        url = event.networkRequestMetric.url
                        statusCode = event.networkRequestMetric.statusCode
                        // A protobuf Timestamp is turned into milliseconds by adding whole seconds
                        // and truncated nanos. For example, seconds=2 and nanos=500_000_000 give
                        // 2000 + 500 = 2500, while nanos=999_999 add 0 ms. The same conversion is
                        // applied to responseEndMillis.
                        requestStartMillis =
                            TimeUnit.SECONDS.toMillis(event.networkRequestMetric.requestStartTimestamp.seconds) +
                                TimeUnit.NANOSECONDS.toMillis(event.networkRequestMetric.requestStartTimestamp.nanos.toLong())
                        responseEndMillis =
                            TimeUnit.SECONDS.toMillis(event.networkRequestMetric.responseEndTimestamp.seconds) +
                                TimeUnit.NANOSECONDS.toMillis(event.networkRequestMetric.responseEndTimestamp.nanos.toLong())
                        source = event.networkRequestMetric.source
                        // The list is assigned only when it has entries, so an empty proto list
                        // leaves the builder's field as it was.
                        if (event.networkRequestMetric.matchingBodyContentList.isNotEmpty()) {
                            matchingBodyContentList = event.networkRequestMetric.matchingBodyContentList
                        }
                        val attributesMap = event.networkRequestMetric.plainResponseBodyAttributesMap
                        if (attributesMap.isNotEmpty()) {
                            // The attribute map is flattened to String values by reading each
                            // value's string form, and it is assigned only when the map is
                            // non-empty.
                            plainResponseBodyAttributes = attributesMap.entries.associate {
                                it.key to it.value.string
                            }
                        }
                    }
                }

                KindCase.REPLAY_TRIGGERED_FOR_SESSION -> {
                    ActionEventBuilderType28.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        name = event.replayTriggeredForSession.name
                    }
                }

                KindCase.REPLAY_TRIGGERED_FOR_SCREEN -> {
                    ActionEventBuilderType29.Builder().apply {
                        populateEventBuilder(this, event, batchHeader, deviceInfo)
                        name = event.replayTriggeredForScreen.name
                    }
                }

                KindCase.USER_IDENTIFIER -> ActionEventBuilderType22.Builder().apply {
                    populateEventBuilder(this, event, batchHeader, deviceInfo)
                    customHashedIdentifier = event.userIdentifier.customHashedIdentifier
                }

                KindCase.CUSTOM_ERROR -> ActionEventBuilderType25.Builder().apply {
                    populateEventBuilder(this, event, batchHeader, deviceInfo)
                    errorMessage = event.customError.errorMessage
                    source = event.customError.source
                    // toMap copies the proto's map view into a standard Kotlin Map before it is
                    // stored on the builder.
                    customAttributes = event.customError.customAttributesMap.toMap()
                    timeSinceLastScreenviewMs = event.customError.timeSinceLastScreenviewMs
                }
                KindCase.JAVASCRIPT_ERROR -> ActionEventBuilderType26.Builder().apply {
                    populateEventBuilder(this, event, batchHeader, deviceInfo)
                    timeSinceLastScreenviewMs = event.javascriptError.timeSinceLastScreenviewMs
                    errorMessage = event.javascriptError.errorMessage
                    filename = event.javascriptError.filename
                    pageUrl = event.javascriptError.pageUrl
                    lineNumber = event.javascriptError.lineNumber
                    columnNumber = event.javascriptError.columnNumber
                    source = event.javascriptError.source
                }
                // Unlike the other branches, this one builds an ActivityAppearedEvent directly
                // instead of a Builder, but it goes through the same populateEventBuilder call and
                // the same push path.
                KindCase.ACTIVITY_APPEARED -> ActionEventBuilderType30.ActivityAppearedEvent().apply {
                    populateEventBuilder(this, event, batchHeader, deviceInfo)
                    componentName = event.activityAppeared.componentName
                }

                else -> null
            }

            // A non-null builder gets its own pusher coroutine. A null result is only logged, and
            // the event is not retried.
            if (eventBuilder != null) {
                scope.launch { ActionEventPusher(eventBuilder, this@EventPipeline) }
            } else {
                FailedConversionLog(event).invoke()
            }
        }
    }

    /**
     * Clamps to the Int range before narrowing so the value cannot wrap around. For example,
     * 3_000_000_000 becomes 2_147_483_647, while 1500 stays 1500.
     */
    private fun clipLoadTimeToPositiveIntValue(loadTimeMs: Long): Int {
        return loadTimeMs.coerceIn(
            Int.MIN_VALUE.toLong(),
            Int.MAX_VALUE.toLong()
        ).toInt()
    }

    /**
     * It is an inner class so it can reach the pipeline's logger. It is constructed and invoked
     * immediately for each event that fails to convert, and the whole event is written into the
     * message.
     */
    private inner class FailedConversionLog(val event: Event) : (() -> Unit) {
        override operator fun invoke() {
            logger.e("Failed to convert unified event to legacy event: $event")
        }
    }

    /**
     * Starts true for each pipeline instance and flips to false only on the first event that
     * passes both the tracking check and the feature-flag check.
     */
    private var isFirstEvent: Boolean = true
}
