/*
 * Converts an Android view hierarchy into a tree of ViewLight nodes for session replay, recording
 * each node's clipped bounds, visibility, animation, masking and text. captureView reads the
 * feature flags into fields, then createViewLight walks the tree recursively. At every ViewGroup
 * that clips its children it narrows the clip rectangle, and it skips children that are hidden or
 * lie outside that rectangle. Compose roots are handed to the compose interface, and Android views
 * hosted inside them are captured afterwards. createRootViewLight wraps the captured roots under
 * one screen-sized node and reads the snapshot flag stored by the latest captureView, so it is
 * meant to follow those calls.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import com.solraren.android.analytics.internal.exposuremetrics.scroll.ScrollExposureTracker
import com.solraren.android.core.communication.compose.ComposeInterface
import com.solraren.android.core.communication.sessionreplay.ViewLight
import com.solraren.android.core.utils.RectangleMaths
import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.android.internal.features.initialize.SessionReplayBridge
import com.solraren.android.internal.features.sessionreplay.ViewRendererRegistry
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingRulesProvider
import com.solraren.android.internal.features.sessionreplay.processing.animations.AnimationChecker
import com.solraren.android.internal.features.sessionreplay.processing.animations.AnimationRegistry
import com.solraren.android.internal.features.sessionreplay.processing.masking.ViewMaskingTagger
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.SdkStateManager
import java.lang.ref.WeakReference

@Suppress("LongParameterList", "TooManyFunctions")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ViewTreeCapturer(
    private val systemInstantiable: SystemInstantiable,
    private val composeInterface: ComposeInterface?,
    private val animationRegistry: AnimationRegistry?,
    private val viewCache: ViewStateCache,
    private val viewMaskingTagger: ViewMaskingTagger,
    private val sessionReplayBridgeInterface: SessionReplayBridge,
    private val sessionReplayConfiguration: SessionReplayMaskingRulesProvider,
    private val stateManager: SdkStateManager,
) {
    /**
     * Refreshed at the start of each captureView and read by createViewLight and
     * createRootViewLight.
     */
    private var isSnapshotCaptureEnabled: Boolean = false
    private var isHeatmapEnabled: Boolean = false

    companion object {
        @VisibleForTesting
        @JvmStatic
        fun offsetPositions(
            root: ViewLight,
            x: Int,
            y: Int,
        ) {
            // Shifts clipped and unclipped positions alike through the whole subtree; a root at
            // (10, 20) with x = 5, y = -3 ends at (15, 17), and every descendant moves the same
            // way.
            root.posX = root.posX + x
            root.posY = root.posY + y
            root.originalPosX = root.originalPosX + x
            root.originalPosY = root.originalPosY + y
            root.children.forEach { child ->
                offsetPositions(child, x, y)
            }
        }

        @JvmStatic
        fun markAsMasked(children: List<ViewLight>) {
            // Masks every descendant but not the list's owner; captureView passes the root's
            // children, so the root node keeps its own masking result.
            children.forEach { child ->
                child.isMasked = true
                child.maskingRule = "InstanceOrType"
                markAsMasked(child.children)
            }
        }
    }

    /**
     * Scratch space overwritten by every getLocationInWindow call, including those inside
     * recursive calls, so each value is read right after it is filled.
     */
    @VisibleForTesting
    internal val locationInWindow: IntArray = intArrayOf(0, 0)

    @VisibleForTesting
    internal val rectangleMaths = RectangleMaths()

    @Suppress("CyclomaticComplexMethod")
    fun captureView(view: View, applyMaskOnly: Boolean): ViewLight {
        isSnapshotCaptureEnabled = stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.SNAPSHOT_CAPTURE_SR)
        isHeatmapEnabled = stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.HEATMAP)
        // The root starts clipped to its own bounds, so a 1080 x 1920 view at (0, 63) gets the
        // clip rectangle (0, 63)-(1080, 1983).
        view.getLocationInWindow(locationInWindow)
        val x = locationInWindow[0]
        val y = locationInWindow[1]
        val rootViewLight = createViewLight(
            x,
            y,
            x + view.width,
            y + view.height,
            view,
            locationInWindow[0],
            locationInWindow[1],
        )

        if (applyMaskOnly) {
            markAsMasked(rootViewLight.children)
        }

        return rootViewLight
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun createViewLight(
        clipRectLeft: Int,
        clipRectTop: Int,
        clipRectRight: Int,
        clipRectBottom: Int,
        view: View,
        x: Int,
        y: Int,
    ): ViewLight {
        val node = ViewLight.obtain()
        // The identity hash gives the same view object the same id on each capture, and child
        // nodes store it as their parentId.
        node.recordingId = systemInstantiable.identityHashCode(view).toLong()
        node.isWebView = view is WebView
        node.isImage = view is ImageView
        if (isSnapshotCaptureEnabled) {
            node.className = view.javaClass.simpleName
            val path = StringBuilder()
            sessionReplayBridgeInterface.viewPathBuilder.appendViewPath(view, path, false)
            node.incrementalPath = path.toString()
        }
        node.isClickable = view.isClickable || view.isLongClickable
        val customRenderer = ViewRendererRegistry.renderers[view.javaClass.name]
        // A renderer registered for the exact runtime class name is used first; if there is none,
        // or its factory returns null, the default renderer is used.
        node.renderer = customRenderer?.invoke(view, node) ?: ViewDefaultRenderer(view, node, viewCache)
        // x and y are the view's unclipped window position; the result trims it to the clip
        // rectangle passed down from the parent, while the unclipped position is still kept in
        // originalPosX and originalPosY.
        val clipResult =
            rectangleMaths.clip(
                x,
                y,
                view.width,
                view.height,
                clipRectLeft,
                clipRectTop,
                clipRectRight,
                clipRectBottom,
            )
        node.posX = clipResult.rect.left
        node.posY = clipResult.rect.top
        node.width = clipResult.rect.width()
        node.height = clipResult.rect.height()
        node.clippedPercentage = clipResult.clippedPercentage
        node.originalPosX = x
        node.originalPosY = y
        node.contentOffset = ScrollExposureTracker.findScrollWatcher(view)?.run {
            ViewLight.Offset(viewScrollX, viewScrollY)
        }
        val animationRegistry = animationRegistry
        when {
            // Animating views are added once to the registry's map under their identity hash and
            // held weakly.
            animationRegistry != null && AnimationChecker.isAnimating(view) -> {
                val realId = animationRegistry.systemInstantiable.identityHashCode(view).toLong()
                if (!animationRegistry.animatedViews.containsKey(realId)) {
                    animationRegistry.animatedViews[realId] = WeakReference(view)
                }
                node.isAnimating = true
            }
            else -> {
                node.isAnimating = false
            }
        }
        node.isVisible = view.visibility == View.VISIBLE
        node.viewAlpha = view.alpha
        if (view is ViewGroup) {
            node.clipChildren = view.clipChildren || view.javaClass.simpleName == "ReactScrollView"
        }

        if (view.javaClass.simpleName == "SafeAreaProvider" || view.javaClass.simpleName == "DebuggingOverlay") {
            node.isTransparent = true
        }

        // Masking
        val maskingConfiguration = viewMaskingTagger.maskingConfiguration
        // Precedence is a per-view override, then class rules, then menu item rules, and masked
        // stays null when nothing matches. If a view matches one class rule with isMasked false
        // and one with true, any() yields true.
        var masked: Boolean? = maskingConfiguration.viewMaskingOverrides[view]
        if (masked == null) {
            val matchingRules = maskingConfiguration.classMaskingRules.filter { it.viewClass.isInstance(view) }
            masked = if (matchingRules.isEmpty()) null else matchingRules.any { it.isMasked }
            if (masked == null) {
                // Menu items are matched by their menu item id, read reflectively
                val itemId =
                    if (view.javaClass.name.contains("ListMenuItemView")) {
                        try {
                            val itemDataField = view.javaClass.getDeclaredField("mItemData")
                            itemDataField.isAccessible = true
                            val itemData = itemDataField.get(view)
                            // A missing field or method, or a result that is not an Int, gives -1,
                            // which is then looked up like any other id.
                            itemData.javaClass.getMethod("getItemId").invoke(itemData) as? Int ?: -1
                        } catch (e: Exception) {
                            -1
                        }
                    } else {
                        -1
                    }
                masked = maskingConfiguration.menuItemMaskingRules[itemId]
            }
        }
        node.isMasked = masked

        // Opt-in heatmap
        if (isHeatmapEnabled) {
            node.heatmapId = ScrollExposureTracker.findScrollWatcher(view)?.heatmapId
        }

        // Compose roots get their content from processComposeTree instead of the plain child loop;
        // only the Android views hosted under the views-handler child are captured directly.
        if (composeInterface != null && composeInterface.isComposeRootView(view) && view is ViewGroup) {
            val composeRootView = view
            composeInterface.processComposeTree(composeRootView, node, isSnapshotCaptureEnabled, isHeatmapEnabled)
            val androidViewsHandlerWrapper = composeRootView.children.find {
                composeInterface.isAndroidViewsHandler(it)
            } as? ViewGroup
            androidViewsHandlerWrapper?.children?.forEach { childView ->
                childView.getLocationInWindow(locationInWindow)
                if (childView.visibility == View.VISIBLE) {
                    // Hosted views are tested against the compose root's own clip rectangle, not a
                    // narrowed one, and are marked transparent once captured.
                    if (RectangleMaths.isOverlapped(
                            locationInWindow[0],
                            locationInWindow[1],
                            childView.width,
                            childView.height,
                            clipRectLeft,
                            clipRectTop,
                            clipRectRight,
                            clipRectBottom,
                        )
                    ) {
                        // Hosted views may carry the ViewLight of their parent as a tag
                        val parent = (childView.getTag(34163346) ?: node) as ViewLight
                        // indexInParent is read before the append, so the first child attached to
                        // a parent gets 0 and the second gets 1.
                        val child = createViewLight(
                            clipRectLeft,
                            clipRectTop,
                            clipRectRight,
                            clipRectBottom,
                            childView,
                            locationInWindow[0],
                            locationInWindow[1],
                        )
                        child.parentId = parent.recordingId
                        child.indexInParent = parent.children.size
                        child.isTransparent = true
                        parent.children += child
                    }
                }
            }
        } else if (view is ViewGroup) {
            var childClipLeft = clipRectLeft
            var childClipTop = clipRectTop
            var childClipRight = clipRectRight
            var childClipBottom = clipRectBottom
            // When the group clips, children are clipped to this node's visible rectangle, so a
            // node at posX 0 with width 1080 gives children a right edge of 1080. Otherwise the
            // inherited rectangle passes through unchanged.
            if (view.clipChildren) {
                childClipLeft = node.posX
                childClipTop = node.posY
                childClipRight = node.posX + node.width
                childClipBottom = node.posY + node.height
            }
            // A renderer may stop the walk, which leaves this node without children; with no
            // renderer the children are processed.
            val processChildren = node.renderer?.shouldProcessChildren() ?: true
            if (processChildren) {
                for (i in 0 until view.childCount) {
                    val childView = view.getChildAt(i)
                    if (childView.javaClass.simpleName == "ReactModalHostView") {
                        continue
                    }
                    childView.getLocationInWindow(locationInWindow)
                    if (childView.visibility == View.VISIBLE) {
                        if (RectangleMaths.isOverlapped(
                                locationInWindow[0],
                                locationInWindow[1],
                                childView.width,
                                childView.height,
                                childClipLeft,
                                childClipTop,
                                childClipRight,
                                childClipBottom,
                            )
                        ) {
                            // A tag on the child can name a different ViewLight as its parent, so
                            // the child may be attached outside this node.
                            val parent = (childView.getTag(34163346) ?: node) as ViewLight
                            val child = createViewLight(
                                childClipLeft,
                                childClipTop,
                                childClipRight,
                                childClipBottom,
                                childView,
                                locationInWindow[0],
                                locationInWindow[1],
                            )
                            // A DebuggingOverlay child makes the group containing it transparent,
                            // in addition to the overlay itself being marked transparent inside
                            // its own call.
                            if (childView.javaClass.simpleName == "DebuggingOverlay") {
                                node.isTransparent = true
                            }
                            child.parentId = parent.recordingId
                            child.indexInParent = parent.children.size
                            parent.children += child
                        }
                    }
                }
            }
        } else if (view is TextView) {
            // Only reached for views that are not ViewGroups, so text is read from leaf text
            // views.
            node.text = view.text
            node.errorText = view.error
            node.hintText = view.hint
            node.editableText = view.editableText?.toString()
        }

        // With harmonized masking off, a leaf ReactViewGroup becomes a transparent node with no
        // renderer; the empty-children test relies on the child loop above having already run.
        if (!sessionReplayConfiguration.stateManager.isFeatureFlagEnabled(
                ConfigFeatureFlag.SESSION_REPLAY_HARMONIZED_MASKING,
            ) && view.javaClass.simpleName == "ReactViewGroup" && node.children.isEmpty() // Ensure it's a leaf node
        ) {
            node.isTransparent = true
            node.renderer = null
        }
        return node
    }

    fun createRootViewLight(
        rootViewLights: ArrayList<ViewLight>,
        screenDimensions: Point,
    ): ViewLight {
        // Builds a synthetic node covering the whole screen, fully visible and clipping, whose
        // children are the captured window roots in list order.
        val rootViewLight = ViewLight.obtain()
        if (isSnapshotCaptureEnabled) {
            rootViewLight.incrementalPath = "root"
            rootViewLight.className = "ScreenRoot"
        }
        rootViewLight.viewAlpha = 1f
        rootViewLight.clippedPercentage = 0F
        rootViewLight.visibilityPercentage = 1f
        rootViewLight.isTransparent = false
        rootViewLight.isVisible = true
        rootViewLight.clipChildren = true
        rootViewLight.width = screenDimensions.x
        rootViewLight.height = screenDimensions.y
        rootViewLight.recordingId = 5348917485498269696L // Fixed id, should not clash with view ids
        val rootRecordingId = rootViewLight.recordingId
        rootViewLights.forEach { child ->
            // reparenting rootViewLights to be children of the root
            // if needed we change their id to be derived from the parent one
            if (child.recordingId == rootRecordingId) {
                // The low 32 bits come from the string's hash and the high 32 bits are forced to a
                // fixed pattern, so the replacement id is derived from the root id and is the same
                // on every capture.
                child.recordingId =
                    ("$rootRecordingId#child".hashCode().toLong() and 0xffffffffL) or 0x4a3b2c1d00000000L
            }
            child.parentId = rootRecordingId
            rootViewLight.children += child
        }
        return rootViewLight
    }
}
