/*
 * Gives the rest of the module one set of extension properties and functions for reaching Compose
 * UI node internals, choosing on each call between direct member access and reflection. The
 * private ComposeInternals object computes a version flag once and resolves each reflective Method
 * lazily, turning any lookup failure into null. Each accessor reads isCompose1_10: when true it
 * invokes the cached Method and casts the result, otherwise it uses the member directly.
 * performDraw ties several of these together: it finds a DrawModifierNode's coordinator, then that
 * coordinator's LayoutNode and its draw scope, and replays the node's drawing into a given Canvas
 * through drawDirectNode.
 */
package com.solraren.android.compose.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeChain
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.Owner
import androidx.compose.ui.semantics.SemanticsNode
import java.lang.reflect.Method

// Extension functions to wrap all reflection calls

/**
 * Wrapper for all Compose UI 1.10.0 internal class and methods using reflection
 */
private object ComposeInternals {

    /**
     * Evaluated once, when ComposeInternals is first touched, so every accessor sees the same
     * answer for the life of the process. The comparator is built from
     * ComposeVersionProvider.NOT_INITIALIZED_COMPOSE_VERSION and asked whether 1.10.0 is included
     * or higher.
     */
    private val _isCompose1_10: Boolean =
        PrimitiveVersionComparator(
            ComposeVersionProvider.NOT_INITIALIZED_COMPOSE_VERSION,
        ).isIncludedOrHigher("1.10.0")

    val isCompose1_10: Boolean get() = _isCompose1_10

    /**
     * Each lookup below is resolved at most once, on first use, under the lazy lock. runCatching
     * turns any failure from findMethod or Class.forName into a null Method. The !! at the call
     * sites then throws NullPointerException, but only when the 1.10 branch is taken.
     */
    object Modifier {
        object Node {
            @Suppress("PrivateApi")
            val getKindSet: Method? by lazy(
                LazyThreadSafetyMode.SYNCHRONIZED
            ) {
                runCatching {
                    findMethod("getKindSet", "androidx.compose.ui.Modifier\$Node")
                }.getOrNull()
            }

            @Suppress("PrivateApi")
            val getChild: Method? by lazy(
                LazyThreadSafetyMode.SYNCHRONIZED
            ) {
                runCatching {
                    findMethod("getChild", "androidx.compose.ui.Modifier\$Node")
                }.getOrNull()
            }

            @Suppress("PrivateApi")
            val getCoordinator: Method? by lazy(
                LazyThreadSafetyMode.SYNCHRONIZED
            ) {
                runCatching {
                    findMethod("getCoordinator", "androidx.compose.ui.Modifier\$Node")
                }.getOrNull()
            }
        }
    }

    object LayoutNode {
        @Suppress("PrivateApi")
        val getMDrawScope: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                // The $ui suffix is the form Kotlin gives an internal member of the ui module in
                // bytecode, so these getters are looked up by that name.
                findMethod("getMDrawScope\$ui", "androidx.compose.ui.node.LayoutNode")
            }.getOrNull()
        }

        @Suppress("PrivateApi")
        val getParent: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod("getParent\$ui", "androidx.compose.ui.node.LayoutNode")
            }.getOrNull()
        }

        @Suppress("PrivateApi")
        val getNodes: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod("getNodes\$ui", "androidx.compose.ui.node.LayoutNode")
            }.getOrNull()
        }

        @Suppress("PrivateApi")
        val getChildren: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod("getChildren\$ui", "androidx.compose.ui.node.LayoutNode")
            }.getOrNull()
        }

        @Suppress("PrivateApi")
        val getOwner: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod("getOwner\$ui", "androidx.compose.ui.node.LayoutNode")
            }.getOrNull()
        }

        @Suppress("PrivateApi")
        val drawNode: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                val layoutNodeClass =
                    Class.forName("androidx.compose.ui.node.LayoutNode")
                val canvasClass = Class.forName("androidx.compose.ui.graphics.Canvas")
                // Unlike the findMethod lookups, this resolves draw$ui directly with
                // getDeclaredMethod, so the Canvas parameter type must match exactly. It also sets
                // the method accessible itself before caching it.
                layoutNodeClass.getDeclaredMethod("draw\$ui", canvasClass).apply {
                    isAccessible = true
                }
            }.getOrNull()
        }
    }

    object NodeCoordinator {
        @Suppress("PrivateApi")
        val getLayoutNode: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod(
                    "getLayoutNode\$ui",
                    "androidx.compose.ui.node.NodeCoordinator"
                )
            }.getOrNull()
        }
    }

    object LayoutNodeDrawScope {
        @Suppress("PrivateApi")
        val drawDirectNode: Function5<Any?, Canvas, Size, androidx.compose.ui.node.NodeCoordinator, DrawModifierNode, Any?>? by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            runCatching {
                val canvasClass = Class.forName("androidx.compose.ui.graphics.Canvas")
                val sizeClass = Class.forName("androidx.compose.ui.geometry.Size")
                val nodeCoordinatorClass =
                    Class.forName("androidx.compose.ui.node.NodeCoordinator")
                val drawModifierNodeClass =
                    Class.forName("androidx.compose.ui.node.DrawModifierNode")

                val drawDirectNodeMethod = findMethod(
                    "drawDirectNode\$ui",
                    "androidx.compose.ui.node.LayoutNodeDrawScope",
                    canvasClass,
                    sizeClass,
                    nodeCoordinatorClass,
                    drawModifierNodeClass
                )

                // Wraps the Method in a Function5 so callers pass typed arguments. The first
                // argument is the LayoutNodeDrawScope receiver. An exception thrown while the node
                // draws reaches the caller wrapped in InvocationTargetException.
                val drawDirectNodeInvoker: Function5<Any?, Canvas, Size, androidx.compose.ui.node.NodeCoordinator, DrawModifierNode, Any?> =
                    { scope, canvasObj, sizeObj, coordinatorObj, drawModifierNodeObj ->
                        drawDirectNodeMethod.invoke(
                            scope, canvasObj, sizeObj, coordinatorObj, drawModifierNodeObj
                        )
                    }
                drawDirectNodeInvoker
            }.getOrNull()
        }
    }

    object NodeChain {
        val getHead: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod("getHead\$ui", "androidx.compose.ui.node.NodeChain")
            }.getOrNull()
        }

        val getHeadToTail: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                // The property is named getHeadToTail but holds the method headToTail$ui.
                findMethod("headToTail\$ui", "androidx.compose.ui.node.NodeChain")
            }.getOrNull()
        }
    }

    object DelegatingNode {
        val getDelegate: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                val delegatingNodeClass =
                    Class.forName("androidx.compose.ui.node.DelegatingNode")
                // getDeclaredMethod finds the method only if DelegatingNode itself declares it,
                // not if it is inherited.
                delegatingNodeClass.getDeclaredMethod("getDelegate\$ui").apply {
                    isAccessible = true
                }
            }.getOrNull()
        }
    }

    object SemanticsNode {
        val getLayoutNode: Method? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            runCatching {
                findMethod(
                    "getLayoutNode\$ui",
                    "androidx.compose.ui.semantics.SemanticsNode"
                )
            }.getOrNull()
        }
    }

}

/**
 * Extension functions to call Compose UI 1.10.0 internal class and methods using reflection
 */

internal fun androidx.compose.ui.node.LayoutNode.internalDraw(canvas: Canvas) =
    ComposeInternals.LayoutNode.drawNode!!.invoke(this, canvas)

/**
 * On 1.10, block is passed straight through as the reflective argument and the invocation's result
 * is returned as Any?. Otherwise the compiled headToTail is called directly.
 */
internal fun androidx.compose.ui.node.NodeChain.internalHeadToTail(block: (Modifier.Node) -> Unit): Any? {
    return if (ComposeInternals.isCompose1_10) {
        ComposeInternals.NodeChain.getHeadToTail!!.invoke(this, block)
    } else {
        headToTail(block)
    }
}

/**
 * Draws this node alone into canvas by handing it to the owning LayoutNode's draw scope. It
 * returns silently when the node is not a Modifier.Node, has no coordinator, or when the draw
 * scope or drawDirectNode cannot be obtained.
 */
internal fun androidx.compose.ui.node.DrawModifierNode.performDraw(canvas: Canvas) {
    val node = this as? Modifier.Node ?: return

    // Get the coordinator of the node
    val coordinator =
        (if (ComposeInternals.isCompose1_10) ComposeInternals.Modifier.Node.getCoordinator!!.invoke(
            node
        ) as androidx.compose.ui.node.NodeCoordinator? else node.coordinator)
            ?: return

    // Get coordinator size
    val coordSize = coordinator.size
    // The coordinator's integer size becomes a float Size, the size drawDirectNode draws with. For
    // example, a 200x100 coordinator gives Size(200f, 100f).
    val coordinatorSize = Size(coordSize.width.toFloat(), coordSize.height.toFloat())
    // Unlike the null checks around it, this cast is non-null, so a null LayoutNode from
    // reflection throws instead of returning.
    val coordinatorLayoutNode = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.NodeCoordinator.getLayoutNode!!.invoke(coordinator) as androidx.compose.ui.node.LayoutNode
    } else coordinator.layoutNode

    // Get the draw scope of the LayoutNode through reflection
    val drawScope = ComposeInternals.LayoutNode.getMDrawScope?.invoke(coordinatorLayoutNode)
        ?: return

    // Cached Function5 from LayoutNodeDrawScope; null means the reflective lookup failed, and the
    // draw is skipped.
    val drawDirectNodeMethod = ComposeInternals.LayoutNodeDrawScope.drawDirectNode ?: return

    // These node types are drawn through a proxy node
    val nodeTypeName = node.javaClass.name
    // Matching is by substring of the runtime class name, so any class whose name contains one of
    // these fragments takes the proxy path. For example, ContentPainterNode already matches the
    // PainterNode test.
    val shouldProxy =
        nodeTypeName.contains("BackgroundNode")
                || nodeTypeName.contains("BorderModifierNode")
                || nodeTypeName.contains("ShadowModifierNode")
                || nodeTypeName.contains("PainterNode")
                || nodeTypeName.contains("ContentPainterNode")
                || nodeTypeName.contains("TextStringSimpleNode")
                || nodeTypeName.contains("DrawBackgroundModifier")
                || nodeTypeName.contains("CacheDrawModifierNodeImpl")
                || nodeTypeName.contains("CoreText")

    if (shouldProxy) {
        val targetNode = this
        // A fresh proxy is created on every call and is never attached to a chain. Its only job is
        // to forward drawing to targetNode through a scope whose drawContent is empty.
        val proxyNode = object : Modifier.Node(), DrawModifierNode {
            override fun ContentDrawScope.draw() {
                // Skips drawing the content below this node
                val proxyScope = object : ContentDrawScope by this@draw {
                    override fun drawContent() {}
                }
                // Runs targetNode's draw extension with proxyScope as receiver, so every draw call
                // except drawContent reaches the real scope through delegation.
                with(targetNode) { proxyScope.draw() }
            }

            // Forwards this callback to the real node instead of handling it in the proxy.
            override fun onMeasureResultChanged() {
                targetNode.onMeasureResultChanged()
            }
        }
        // The proxy stands in for this node, but the coordinator and size passed along are still
        // the real node's.
        drawDirectNodeMethod.invoke(
            drawScope, canvas, coordinatorSize, coordinator, proxyNode
        )
    } else {
        // Call drawDirectNode using reflection
        drawDirectNodeMethod.invoke(
            drawScope, canvas, coordinatorSize, coordinator, this
        )
    }
}

/**
 * Each accessor from here on follows the same pattern. On 1.10 it invokes the cached Method and
 * casts; otherwise it reads the member directly. The !! throws NullPointerException if the lookup
 * had failed, and an unexpected result type throws ClassCastException.
 */
val Modifier.Node.internalKindSet: Int
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.Modifier.Node.getKindSet!!.invoke(this) as Int
    } else kindSet

val Modifier.Node.internalChild: Modifier.Node?
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.Modifier.Node.getChild!!.invoke(this) as Modifier.Node?
    } else child

val Modifier.Node.internalCoordinator: NodeCoordinator?
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.Modifier.Node.getCoordinator!!.invoke(this) as NodeCoordinator?
    } else coordinator

/**
 * This cast is non-null, as are those in internalHead, internalNodes and
 * NodeCoordinator.internalLayoutNode, so a null from reflection throws there. The nullable
 * accessors pass null through.
 */
val SemanticsNode.internalLayoutNode: LayoutNode
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.SemanticsNode.getLayoutNode!!.invoke(this) as LayoutNode
    } else layoutNode

val DelegatingNode.internalDelegate: Modifier.Node?
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.DelegatingNode.getDelegate!!.invoke(this) as Modifier.Node?
    } else delegate

val NodeChain.internalHead: Modifier.Node
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.NodeChain.getHead!!.invoke(this) as Modifier.Node
    } else head

val LayoutNode.internalParent: LayoutNode?
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.LayoutNode.getParent!!.invoke(this) as LayoutNode?
    } else parent

val LayoutNode.internalNodes: NodeChain
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.LayoutNode.getNodes!!.invoke(this) as NodeChain
    } else nodes

val LayoutNode.internalOwner: Owner?
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.LayoutNode.getOwner!!.invoke(this) as Owner?
    } else owner

val LayoutNode.internalChildren: List<LayoutNode>
    get() = if (ComposeInternals.isCompose1_10) {
        // The cast is unchecked for the element type, so an element of another type fails only
        // when it is read.
        ComposeInternals.LayoutNode.getChildren!!.invoke(this) as List<LayoutNode>
    } else children

val NodeCoordinator.internalLayoutNode: LayoutNode
    get() = if (ComposeInternals.isCompose1_10) {
        ComposeInternals.NodeCoordinator.getLayoutNode!!.invoke(this) as LayoutNode
    } else layoutNode
