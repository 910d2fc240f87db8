/*
 * Implements a capture step that asks the Compose interface to walk the Compose tree hosted by a
 * view and turns the result into screen graph nodes. Capture yields the empty result when no
 * Compose interface is available or the view is not a Compose root. Otherwise it yields a success
 * holding zero or one root graph node. Subclasses can observe the processed root node through the
 * hook before the graph is built.
 */
package com.solraren.android.analytics.internal.features.clientmode.screencapture.compose

import android.view.View
import android.view.ViewGroup
import com.solraren.android.analytics.internal.features.clientmode.screencapture.ScreenGraphParameters
import com.solraren.android.analytics.internal.features.pathfilter.CompositePathFilter
import com.solraren.android.analytics.internal.features.viewbitmap.ViewBitmapProviderResult
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ComposeInterfaceProvider
import com.solraren.android.analytics.internal.uigestureinterceptor.view.path.ViewPathBuilder
import com.solraren.android.core.communication.compose.ComposeInterface
import com.solraren.android.core.communication.compose.ViewNode
import kotlin.jvm.functions.Function3

/**
 * Process Compose [View] in order to build its [ViewNode] and export the generated data into [ComposeCaptureResult].
 */
internal open class ComposeScreenCaptureFunction(val composeInterfaceProvider: ComposeInterfaceProvider<ComposeInterface>) :
    Function3<View, ViewBitmapProviderResult, ScreenGraphParameters, ComposeCaptureResult> {

    override fun invoke(
        group: View,
        viewBitmapProviderResult: ViewBitmapProviderResult,
        screenGraphParameters: ScreenGraphParameters,
    ): ComposeCaptureResult {
        // When the provider has no interface, capture stops here and nothing is processed.
        val composeInterface = composeInterfaceProvider.get()
            ?: return ComposeCaptureResult.EmptyCaptureResult
        return if (composeInterface.isComposeRootView(group)) {
            // Node bitmaps are supplied through the callback wrapping the bitmap provider result.
            val composeRootNode =
                composeInterface.processComposeTree(group, false, ComposeViewBitmapCallback(viewBitmapProviderResult))
            // The hook runs only for a non-null root, and runs even when the view turns out not to
            // be a ViewGroup.
            composeRootNode?.let(::onRootNodeProcessed)
            val buildGraphNode = composeRootNode?.let { rootNode ->
                if (group is ViewGroup) {
                    ComposeGraphBuilder.buildGraphNode(
                        composeNode = rootNode,
                        // Compose nodes are addressed relative to the path of their host view.
                        parentPath = ViewPathBuilder(CompositePathFilter()).build(group),
                        screenGraphParameters = screenGraphParameters,
                    )
                } else {
                    null
                }
            }?.let(::listOf) ?: emptyList()

            // Success is returned even with an empty list, unlike the empty result used when
            // nothing was processed.
            ComposeCaptureResult.SuccessCaptureResult(buildGraphNode)
        } else {
            ComposeCaptureResult.EmptyCaptureResult
        }
    }

    // Hook called once the Compose tree has been processed.
    open fun onRootNodeProcessed(rootNode: ViewNode) {}
}
