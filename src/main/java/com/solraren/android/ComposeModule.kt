package com.solraren.android

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidViewsHandler
import com.solraren.android.compose.analytics.ViewNodeProcessor
import com.solraren.android.compose.analytics.scroller.findComposeScroller
import com.solraren.android.compose.sessionreplay.ViewLightProcessor
import com.solraren.android.compose.utils.toSemanticsNode
import com.solraren.android.compose.utils.toUiNode
import com.solraren.android.compose.utils.toComposeParentUiNode
import com.solraren.android.core.communication.StartableModule
import com.solraren.android.core.communication.analytics.model.UiNode
import com.solraren.android.core.communication.compose.ComposeInterface
import com.solraren.android.core.communication.compose.ComposeScroller
import com.solraren.android.core.communication.compose.ViewNode
import com.solraren.android.core.communication.sessionreplay.ViewLight
import com.solraren.android.core.utils.ViewGroupUtils

/**
 * Implementation of the compose support of the SDK.
 */
internal class ComposeModule(
    private val viewNodeProcessor: ViewNodeProcessor,
    private val viewLightProcessor: ViewLightProcessor
) : StartableModule, ComposeInterface {

    /**
     * The no-argument constructor builds its own processors; the primary constructor lets them be
     * supplied.
     */
    constructor() : this(
        ViewNodeProcessor(),
        ViewLightProcessor(),
    )

    override fun start(context: Context) {
        // nothing to do
    }

    override fun stop(context: Context) {
        // Stopping drops what the ViewLight processor holds, the same work evictAll does.
        viewLightProcessor.evictAll()
    }

    /**
     * Helper function to get the ComposeParentUiNode from an Android View.
     */
    override fun getComposeParentUiNode(view: View, context: UiNode.Context): UiNode? =
        view.toComposeParentUiNode(context)

    /**
     * Helper function to get the root UiNode of a Compose element.
     *
     * @param view The root of the hierarchy of views.
     * @returns The root UiNode of the Compose element, or null if the view is not a Compose root view.
     */
    override fun getRootUiNode(
        view: View,
        context: UiNode.Context
    ): UiNode? {
        // A view that is not an AndroidComposeView yields null instead of throwing.
        return (view as? AndroidComposeView)?.toUiNode(context)
    }

    /**
     * This function calls the Compose Tree processing pipeline, turning the Compose tree
     * of the given view into a ViewNode.
     *
     * @param view The root of the hierarchy of views.
     * @returns null if the view is not a Compose root view, else the processed ViewNode.
     */
    override fun processComposeTree(
        view: View,
        serializeText: Boolean,
        labelProviders: ((Rect) -> String)?
    ): ViewNode? {
        // Unlike getRootUiNode, toUiNode is called here without a context; non-Compose views
        // return null before the processor runs.
        return (view as? AndroidComposeView)
            ?.toUiNode()
            ?.let { uiNode ->
                viewNodeProcessor.process(uiNode, serializeText, labelProviders)
            }
    }

    /**
     * This function calls the Compose Tree processing pipeline, computing the Compose nodes
     * of the given view and processing them into ViewLight objects for Session Replay.
     *
     * @param view the root of the hierarchy of views.
     * @param nativeViewLight The ViewLight of the native view the Compose tree belongs to.
     */
    override fun processComposeTree(
        view: View,
        nativeViewLight: ViewLight,
        serializeText: Boolean,
        averageColor: Boolean
    ) {
        (view as? AndroidComposeView)
            ?.let {
                // Results land in nativeViewLight through the processor, not in a return value; a
                // non-Compose view is silently skipped.
                val uiNode = it.toUiNode()
                viewLightProcessor.process(uiNode, nativeViewLight, serializeText, averageColor)
            }
    }

    /**
     * The AndroidComposeView branch must stay before the ViewGroup branch, since a Compose root is
     * itself a ViewGroup. Because mapNotNull is eager, every child subtree is searched before the
     * first non-null scroller is picked.
     */
    override fun getComposeScroller(view: View, position: Point?): ComposeScroller? =
        when (view) {
            is AndroidComposeView -> {
                val semanticsNode = view.toSemanticsNode()
                semanticsNode.findComposeScroller(position)
            }

            is ViewGroup -> ViewGroupUtils.getChildren(view)
                .mapNotNull { child -> getComposeScroller(child, position) }
                .firstOrNull()
            else -> null
        }

    /**
     * Only the Compose root view itself matches, not its ancestors.
     */
    override fun isComposeRootView(view: View): Boolean {
        return view is AndroidComposeView
    }

    override fun isAndroidViewsHandler(view: View): Boolean {
        return view is AndroidViewsHandler
    }

    override fun evictAll() {
        viewLightProcessor.evictAll()
    }
}
