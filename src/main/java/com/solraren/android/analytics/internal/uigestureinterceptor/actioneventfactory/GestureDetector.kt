/*
 * Resolves which view or UI node lies under each touch that the base gesture detector reports, and
 * writes that target into the gesture result. On each gesture it picks a source by the
 * SIMPLIFIED_SNAPSHOTS flag: the node list through the unified resolver, or the view list through
 * the view resolver. From the resolved target it fills in the position for heatmap gestures, the
 * path descriptor and the target, and can also report overlay bounds. The lists and the window
 * token are shared state that must be set before gestures arrive; reset unlinks the view list and
 * drops the node list.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory

import android.app.Application
import android.os.IBinder
import android.view.View
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposablePathDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposableTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.AndroidModifier
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UiNodePathDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureTargetResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedTouchTargetDetector
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.TargetPathDescriptorCreator
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ViewPathDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.ViewPositionResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.TouchTargetDetector
import com.solraren.android.core.CoreModule
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.PreferencesKey
import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.android.internal.features.gesturedetection.BaseGestureDetector
import com.solraren.android.internal.features.gesturedetection.GestureResult
import com.solraren.android.internal.features.initialize.InitializeModule
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.SdkStateManager
import java.lang.ref.WeakReference

/**
 * Resolves the target of detected gestures and fills the gesture result with it.
 */
internal class GestureDetector(
    private val application: Application,
    systemInstantiable: SystemInstantiable,
    private val touchTargetDetector: TouchTargetDetector,
    private val unifiedTouchTargetDetector: UnifiedTouchTargetDetector,
    private val viewPositionResolver: ViewPositionResolver?,
    private val unifiedPositionResolver: ViewPositionResolver?,
    private val gestureTargetResolver: GestureTargetResolver,
    private val unifiedGestureTargetResolver: UnifiedGestureTargetResolver,
    private val targetPathDescriptorCreator: TargetPathDescriptorCreator,
    private val stateManager: SdkStateManager
) : BaseGestureDetector(application, systemInstantiable) {

    private val logger = Logger("GestureDetector")

    /**
     * Views from which the gesture target is resolved.
     */
    var viewList: WeakReferenceList<View>? = null

    /**
     * Nodes from which the gesture target is resolved when simplified snapshots are enabled.
     */
    var nodeList: ArrayList<*>? = null
    /**
     * Weak reference to the window token; it is copied into every gesture result.
     */
    var windowToken: WeakReference<IBinder>? = null

    override fun onGesture(gestureResult: GestureResult) {
        // Set before resolution, so the result carries the token even when no target is found.
        gestureResult.windowToken = windowToken
        // The flag is read on every gesture, so a change takes effect on the next touch.
        val screen = if (isFeatureFlagEnabled(stateManager, ConfigFeatureFlag.SIMPLIFIED_SNAPSHOTS)) {
            // A null list gives a null screen, and then the rest of onGesture is skipped.
            nodeList?.let { unifiedGestureTargetResolver.resolve(GestureTargetQuery.Touch.Nodes(touchX, touchY, it)) }
        } else {
            viewList?.let { gestureTargetResolver.resolve(GestureTargetQuery.Touch.Views(touchX, touchY, it)) }
        }

        // screen and touchContext are the same object.
        screen?.also { touchContext ->
            val isHeatmapGesture = gestureResult.type == 6

            // Position is computed only when the gesture type is 6 and the HEATMAP flag is on.
            if (isHeatmapGesture && isFeatureFlagEnabled(stateManager, ConfigFeatureFlag.HEATMAP)) {
                // The unified resolver is used only when simplified snapshots are on and it is
                // present. Otherwise the view resolver is used, and if that is null too the
                // position is left unchanged.
                if (isFeatureFlagEnabled(stateManager, ConfigFeatureFlag.SIMPLIFIED_SNAPSHOTS) && unifiedPositionResolver != null) {
                    gestureResult.position = unifiedPositionResolver.resolve(touchContext, touchX, touchY)
                } else {
                    viewPositionResolver?.let { gestureResult.position = it.resolve(touchContext, touchX, touchY) }
                }
            }

            // AndroidModifier keeps only its node, ComposableTarget keeps the host view as well as
            // the node, and any other node, including null, falls back to describing the plain
            // view.
            gestureResult.targetPathDescriptor = when (val target = screen.node) {
                is AndroidModifier -> UiNodePathDescriptor(target.node)
                is ComposableTarget -> ComposablePathDescriptor(screen.view, target.node)
                else -> ViewPathDescriptor(screen.view)
            }

            gestureResult.target = touchContext.target

            // Overlay detection depends only on the gesture type, not on the HEATMAP flag.
            if (isHeatmapGesture) {
                // A missing core module or preferences store counts as false.
                val overlayDetectionActive = CoreModule.getInstance()
                    ?.preferencesStore
                    ?.getBoolean(PreferencesKey.DEVELOPER_OVERLAY_DETECTION, false) ?: false

                if (overlayDetectionActive) {
                    setOverlayDetectionResult(screen)

                    // The description is logged only when the descriptor exists and describe
                    // returns non-null.
                    gestureResult.targetPathDescriptor?.also { pathDescriptor ->
                        pathDescriptor.describe()?.also { viewTreeDescription ->
                            logger.i("Overlay detection: $viewTreeDescription")
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the bounds of the gesture target to the overlay detector.
     */
    private fun setOverlayDetectionResult(
        screen: GestureTarget
    ) {
        // Uses the same three-way split as the path descriptor. A plain view is wrapped in a
        // ViewNode only to read its bounds.
        val rect = when (val target = screen.node) {
            is AndroidModifier -> target.node.bounds
            is ComposableTarget -> target.node.bounds
            else -> ViewNode(ViewNode.Config(null, false), screen.view).bounds
        }

        InitializeModule.getInstance(application).overlayDetector.update(rect)
    }

    override fun reset() {
        super.reset()
        // Walks the view list from head to tail, clearing each weak reference and both links.
        viewList?.let { list ->
            var node = list.head
            while (node != null) {
                // The next node is saved before its link is cleared; otherwise the walk would stop
                // after the head.
                val next = node.next
                node.reference.clear()
                node.previous = null
                node.next = null
                node = next
            }
            // The list object is kept but emptied, while nodeList is dropped as a whole.
            list.head = null
            list.tail = null
        }
        nodeList = null
    }
}
