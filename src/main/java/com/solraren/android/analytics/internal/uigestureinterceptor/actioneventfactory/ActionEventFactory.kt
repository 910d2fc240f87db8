/*
 * Turns single-pointer touch events into committed analytics events. On ACTION_DOWN it opens an
 * uncommitted event and records which UI nodes or views lie under the touch. Moves go to the
 * detector's velocity tracker. On ACTION_UP the current GestureDetector classifies the gesture and
 * reports it back through onGesture, because this class is its listener. processGestureResult
 * saves swipe targets in GestureStorage, builds the tap, long-press or swipe payload and commits
 * the pending event. The uncommittedEvent field and the gestureDetector field are shared across
 * calls, and a gesture is only tracked from the ACTION_DOWN that opens it.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.solraren.android.analytics.internal.model.AnalyticsNode
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.ComposeInterfaceProvider
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.ComposeUiNodeProvider
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.HitTestCollector
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UiNodeTraverser
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureTargetFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedTouchTargetDetector
import com.solraren.android.analytics.internal.uigestureinterceptor.view.ViewUiNodeProvider
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.PathDescriptorCreator
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.TouchTargetDetector
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.TouchTargetProcessor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy.ViewHierarchyWalker
import com.solraren.android.core.communication.analytics.model.UiNode
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.states.CoreSdk
import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.core.utils.ViewUtils
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.android.internal.features.gesturedetection.BaseGestureDetector
import com.solraren.android.internal.features.gesturedetection.GestureResult
import com.solraren.android.internal.features.initialize.SdkInfoProvider
import com.solraren.android.internal.features.initialize.SdkInitializer
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.events.EventSource
import com.solraren.core.events.UncommittedEvent
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.SDKLibraryInfo
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEventsProtos
import com.solraren.proto.unifiedanalytics.ingest.v1.heatmapPosition
import com.solraren.proto.unifiedanalytics.ingest.v1.heatmapPositionData
import com.solraren.proto.unifiedanalytics.ingest.v1.longPressEvent
import com.solraren.proto.unifiedanalytics.ingest.v1.swipeEvent
import com.solraren.proto.unifiedanalytics.ingest.v1.tapEvent
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Processes touch events and handle [GestureResult] emitted by [GestureDetector].
 *
 */
internal class ActionEventFactory(
    private val gestureStorage: GestureStorage,
    private val gestureDetectorDependencies: GestureDetectorDependencies,
    private val eventSource: EventSource,
    private val libraryInfo: SDKLibraryInfo,
) : BaseGestureDetector.GestureListener {
    private val logger = Logger("GestureProcessor")
    /**
     * Opened at each ACTION_DOWN and cancelled by the next one. processGestureResult fills in its
     * kind and commits it; it may be null when the event source yields no event.
     */
    private var uncommittedEvent: UncommittedEvent? = null

    /**
     * Instance of [GestureDetector] -  sequence events linked to one gesture
     */
    private var gestureDetector = GestureDetector(
        gestureDetectorDependencies.application,
        gestureDetectorDependencies.systemInstantiable,
        gestureDetectorDependencies.touchTargetDetector,
        gestureDetectorDependencies.unifiedTouchTargetDetector,
        gestureDetectorDependencies.viewPositionResolver,
        gestureDetectorDependencies.unifiedPositionResolver,
        gestureDetectorDependencies.gestureTargetResolver,
        gestureDetectorDependencies.unifiedGestureTargetResolver,
        gestureDetectorDependencies.targetPathDescriptorCreator,
        gestureDetectorDependencies.stateManager,
    ).apply {
        // Registering this instance as listener routes every detected gesture into onGesture. Each
        // replacement detector below repeats this wiring, otherwise later gestures would go
        // unreported.
        listener = this@ActionEventFactory
    }

    /**
     * decorView is the root that the hit test walks and the source of the window token kept with
     * the gesture.
     */
    fun processTouchEvent(event: MotionEvent, decorView: ViewGroup) {
        // Any event with two or more pointers is ignored outright, including its moves, so
        // multi-finger input never reaches the detector.
        if (event.pointerCount > 1) {
            logger.d("event with multiple pointers skipped")
            return
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A pending event that was never committed is cancelled and replaced
                uncommittedEvent?.cancel()
                // A fresh pending event is opened at touch-down so the committed analytics event
                // carries the time the touch started, not the time the gesture was classified.
                uncommittedEvent = eventSource.getUncommittedEvent(
                    UncommittedEvent.ScreenViewBehavior.Resolve,
                    libraryInfo,
                    Date(),
                )
                // Clearing the detector first keeps state from an earlier gesture out of this one.
                // onTouchDown then records downRawX and downRawY, which the hit tests below read,
                // so it must run before them.
                gestureDetector.reset()
                gestureDetector.onTouchDown(event)
                // Held weakly and left null when the decor view has no window token, for example
                // when it is not attached.
                gestureDetector.windowToken = decorView.windowToken?.let { WeakReference(it) }
                // The feature flag picks one of two hit-test strategies: a walk over the unified
                // UiNode tree (result in nodeList) or a walk over the classic View hierarchy
                // (result in viewList). Only the chosen list is filled for this gesture.
                if (isFeatureFlagEnabled(gestureDetector.stateManager, ConfigFeatureFlag.SIMPLIFIED_SNAPSHOTS)) {
                    // Collect the nodes under the touch-down position
                    val unifiedTouchTargetDetector = gestureDetector.unifiedTouchTargetDetector
                    val nodeList = ArrayList<UiNode>()
                    val collector = HitTestCollector(nodeList, gestureDetector.downRawX, gestureDetector.downRawY)
                    val context = unifiedTouchTargetDetector.context
                    val traverser = UiNodeTraverser(collector, unifiedTouchTargetDetector.viewFilter, context)
                    // The root node is built from the decor view, and the traversal relies on it
                    // being an AnalyticsNode so that its bounds can start the walk.
                    val node: UiNode = context.createNode(decorView)
                    traverser.traverse(node, (node as AnalyticsNode).bounds)
                    gestureDetector.nodeList = nodeList
                } else {
                    // Collect the views under the touch-down position
                    val touchTargetDetector = gestureDetector.touchTargetDetector
                    val viewList = ViewList<View>()
                    val processor = TouchTargetProcessor(viewList, gestureDetector.downRawX, gestureDetector.downRawY)
                    val walker = ViewHierarchyWalker(processor, touchTargetDetector.viewFilter)
                    // The walk starts from the decor view's own computed bounds and collects,
                    // through the processor, the views that contain the down coordinates.
                    walker.traverse(decorView, walker.computeBounds(decorView))
                    gestureDetector.viewList = viewList
                }
                logger.v("processed MotionEvent.ACTION_DOWN event type")
            }
            MotionEvent.ACTION_MOVE -> {
                // Long.MIN_VALUE marks a detector that has seen no ACTION_DOWN, so stray moves
                // without a down are not added. The tracker itself may also be absent.
                if (gestureDetector.downTimeMillis != Long.MIN_VALUE) {
                    gestureDetector.velocityTracker?.addMovement(event)
                }
                logger.v("processed MotionEvent.ACTION_MOVE event type")
            }
            MotionEvent.ACTION_UP -> {
                // onTouchUp is where the gesture gets classified and may be reported to onGesture.
                // Right after it the detector is replaced, so the next touch starts on a clean
                // one.
                gestureDetector.onTouchUp(event)
                gestureDetector = GestureDetector(
                    gestureDetectorDependencies.application,
                    gestureDetectorDependencies.systemInstantiable,
                    gestureDetectorDependencies.touchTargetDetector,
                    gestureDetectorDependencies.unifiedTouchTargetDetector,
                    gestureDetectorDependencies.viewPositionResolver,
                    gestureDetectorDependencies.unifiedPositionResolver,
                    gestureDetectorDependencies.gestureTargetResolver,
                    gestureDetectorDependencies.unifiedGestureTargetResolver,
                    gestureDetectorDependencies.targetPathDescriptorCreator,
                    gestureDetectorDependencies.stateManager,
                ).apply {
                    listener = this@ActionEventFactory
                }
                logger.v("processed MotionEvent.ACTION_UP event type")
            }
            else -> {
                // Any other action, such as ACTION_CANCEL, drops the detector without calling
                // onTouchUp, so the interrupted gesture is never reported. The pending event stays
                // open until the next down cancels it.
                gestureDetector = GestureDetector(
                    gestureDetectorDependencies.application,
                    gestureDetectorDependencies.systemInstantiable,
                    gestureDetectorDependencies.touchTargetDetector,
                    gestureDetectorDependencies.unifiedTouchTargetDetector,
                    gestureDetectorDependencies.viewPositionResolver,
                    gestureDetectorDependencies.unifiedPositionResolver,
                    gestureDetectorDependencies.gestureTargetResolver,
                    gestureDetectorDependencies.unifiedGestureTargetResolver,
                    gestureDetectorDependencies.targetPathDescriptorCreator,
                    gestureDetectorDependencies.stateManager,
                ).apply {
                    listener = this@ActionEventFactory
                }
                logger.w("received unhandled event type: $event")
            }
        }
    }

    /**
     * When justOrphanedEvents is true, only the event opened at touch-down is used. When it is
     * false and no pending event exists, a new one is requested. A result with no targetPath is
     * ignored entirely.
     */
    fun processGestureResult(result: GestureResult, justOrphanedEvents: Boolean) {
        logger.d("processGestureResult() called with result [$result]")
        if (result.targetPath != null) {
            // Only types 9 and 10 with fingerDirection 1 or 2 update GestureStorage. The position
            // is truncated to Int, so x = 120.7f is stored as 120. The window target is replaced
            // on each such gesture.
            if (result.type == 9 || result.type == 10) {
                if (result.fingerDirection == 1 || result.fingerDirection == 2) {
                    // The reference is weak, so the window token may already have been collected.
                    // In that case nothing is stored and only a log line is written.
                    val windowToken = result.targetReference?.get()
                    if (windowToken != null) {
                        gestureStorage.lastWindowTarget = GestureStorage.WindowTarget(
                            windowToken,
                            result.x.toInt(),
                            result.y.toInt(),
                        )
                        gestureStorage.logger.d("vertical scroll gesture target saved")
                    } else {
                        gestureStorage.logger.d("vertical scroll gesture skipped, target not found")
                    }
                } else {
                    gestureStorage.logger.d("gesture skipped, not vertical scroll: gesture=${result.type}")
                }
            } else {
                gestureStorage.logger.d("gesture skipped, not vertical scroll: gesture=${result.type}")
            }

            // Returning here when there is no pending event and justOrphanedEvents is true means
            // the result is dropped without opening a new event.
            val currEvent = uncommittedEvent ?: if (justOrphanedEvents) {
                return
            } else {
                eventSource.getUncommittedEvent(
                    UncommittedEvent.ScreenViewBehavior.Resolve,
                    libraryInfo,
                    Date(),
                ) ?: return
            }

            // Each known gesture type maps to a builder block that sets one field of the proto
            // Event: 6 sets tap, 8 sets longPress, 10 sets fastSwipe and 9 sets slowSwipe. Type -1
            // yields null silently, and any other type is logged and also yields null.
            val eventKind: (UnifiedAnalyticsEnvelopeProtos.Event.Builder.() -> Unit)? = when (result.type) {
                -1 -> null
                6 -> {
                    { ->
                        tap = tapEvent {
                            targetViewPath = result.targetPath?.path() ?: ""
                            isUnresponsive = result.isUnresponsive
                            // The heatmap position is attached only when the result's location
                            // carries a heatmap location. Otherwise the tap is sent without one.
                            result.location?.heatmapLocation?.let { heatmapLocation ->
                                heatmapPosition = heatmapPositionData {
                                    id = heatmapPosition {
                                        reference = heatmapLocation.reference
                                        x = heatmapLocation.position.x
                                        y = heatmapLocation.position.y
                                    }
                                }
                            }
                        }
                    }
                }
                8 -> {
                    { ->
                        longPress = longPressEvent {
                            targetViewPath = result.targetPath?.path() ?: ""
                        }
                    }
                }
                10 -> { { ->
                    fastSwipe = swipeEvent {
                        targetViewPath = result.targetPath?.path() ?: ""
                        direction = UnifiedAnalyticsEventsProtos.FingerDirection.forNumber(result.fingerDirection)
                        // Distance and velocity are truncated to whole numbers, so a distance of
                        // 312.9 is sent as 312.
                        distanceTravelled = result.distance.toInt()
                        velocity = result.velocity.toInt()
                    }
                }
                }
                9 -> { { ->
                    slowSwipe = swipeEvent {
                        targetViewPath = result.targetPath?.path() ?: ""
                        direction = UnifiedAnalyticsEventsProtos.FingerDirection.forNumber(result.fingerDirection)
                        distanceTravelled = result.distance.toInt()
                        velocity = result.velocity.toInt()
                    }
                }
                }
                else -> {
                    logger.d("GestureProcessor: Failed to get event for type: ${result.type}")
                    null
                }
            }

            // A null kind leaves the event neither filled nor committed. setKind must come before
            // commit so that the committed event carries the gesture payload.
            eventKind?.let {
                currEvent.setKind(it)
                currEvent.commit()
                logger.d("Event committed: [ $currEvent ]")
            }
        }
    }

    override fun onGesture(result: GestureResult) {
        logger.d("onGestureDetected() called with result [$result]")
        // A tap whose heatmap reference equals this marker is dropped before any processing.
        // According to the log message, it was recorded during an ongoing scroll.
        if (result.location?.heatmapLocation?.reference == "[cs_internal_discard]") {
            logger.d("Discarded analytics tap due to ongoing scroll: $result")
            return
        }

        // Targets containing a web view or Flutter view are not processed here
        if (!ViewUtils.containsWebViewOrFlutter(result.targetPath?.path())) {
            // Passing true means a gesture reported by the detector only fills the event opened at
            // its touch-down and never opens a new one.
            processGestureResult(result, justOrphanedEvents = true)
        }
    }

    companion object {
        /**
         * Builds a factory wired with default collaborators: a fresh GestureStorage, the core
         * event source and the SDK library info.
         */
        @JvmStatic
        internal fun create(
            touchTargetDetector: TouchTargetDetector,
            stateManager: SdkStateManager,
        ): ActionEventFactory {
            // One provider instance is shared by the Compose node provider and the unified gesture
            // target factory.
            val composeInterfaceProvider = ComposeInterfaceProvider()
            // The non-null assertion on SdkInitializer's instance makes this throw if it is called
            // before the SDK is initialized. Both position resolvers are passed as null, and the
            // unified detector's view filter returns false for every node.
            return ActionEventFactory(
                GestureStorage(),
                GestureDetectorDependencies(
                    application = SdkInitializer.getInstance()!!.application,
                    systemInstantiable = SystemInstantiable(),
                    touchTargetDetector = touchTargetDetector,
                    unifiedTouchTargetDetector = UnifiedTouchTargetDetector(
                        viewFilter = { false },
                        context = AnalyticsNode.Context(
                            null,
                            false,
                        ),
                    ),
                    viewPositionResolver = null,
                    unifiedPositionResolver = null,
                    gestureTargetResolver = CompositeUiNodeProvider(
                        ComposeUiNodeProvider(composeInterfaceProvider),
                        ViewUiNodeProvider(),
                    ),
                    unifiedGestureTargetResolver = UnifiedGestureTargetFactory(
                        composeInterfaceProvider,
                    ),
                    targetPathDescriptorCreator = PathDescriptorCreator(),
                    stateManager = stateManager,
                ),
                CoreSdk.getEventSource(),
                SdkInfoProvider.libraryInfo(),
            )
        }
    }
}
