package com.solraren.android.compose.utils

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.node.DrawModifierNode
import com.solraren.android.core.features.logging.Logger
import java.lang.reflect.Method

/**
 * Holds reflection based references to Compose internal components.
 */
@Suppress("MaxLineLength", "CyclomaticComplexMethod") // for long references
internal object ComposeInternals {
    private val logger = Logger(this::class.java.simpleName)

    /**
     * Whether the Compose internal methods carry the `$ui` suffix (Compose >= 1.10.0)
     * instead of `$ui_release`.
     */
    val isCompose1_10 = runCatching { androidx.compose.ui.semantics.SemanticsNode::class.java.getDeclaredMethod("getLayoutNode\$ui") }
        .onSuccess {
            logger.d("Using Compose >= 1.10.0")
        }
        .onFailure {
            logger.d("Using Compose < 1.10.0")
        }.isSuccess

    // Suffix appended to the names of Compose internal methods.
    private val extension = if (isCompose1_10) "\$ui" else "\$ui_release"

    // Looks up a method whose name carries the Compose internal suffix, logging a failed lookup.
    private fun getDeclaredMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method {
        // A missing method throws here, which fails initialization of the nested object declaring
        // it, so all of that object's accessors become unavailable together.
        return runCatching { clazz.getDeclaredMethod("$name$extension", *parameterTypes) }.also {
            it.exceptionOrNull()?.let { error ->
                logger.e(error, "Method not found (ext = $extension): ${clazz.simpleName}.$name")
            }
        }.getOrThrow()
    }

    internal object DelegatingNode {
        private val clazz = androidx.compose.ui.node.DelegatingNode::class.java
        val getDelegate: Method = getDeclaredMethod(clazz, "getDelegate")
    }

    internal object LayoutNode {
        private val clazz = androidx.compose.ui.node.LayoutNode::class.java
        val getParent: Method = getDeclaredMethod(clazz, "getParent")
        val getNodes: Method = getDeclaredMethod(clazz, "getNodes")
        val getOwner: Method = getDeclaredMethod(clazz, "getOwner")
        val getChildren: Method = getDeclaredMethod(clazz, "getChildren")

        /**
         * Tries the draw overload taking only a Canvas first. If it is absent, the overload with
         * an extra parameter is invoked with null for it. If neither exists, the exception escapes
         * and LayoutNode fails to initialize.
         */
        val drawNode: (androidx.compose.ui.node.LayoutNode, Canvas) -> Any? = runCatching {
            val method = androidx.compose.ui.node.LayoutNode::class.java.getDeclaredMethod("draw${extension}", Canvas::class.java)
            val draw: (androidx.compose.ui.node.LayoutNode, Canvas) -> Any? = { node, canvas -> method.invoke(node, canvas) }
            draw
        }.getOrElse {
            // Fall back to the variant that also takes a graphics layer
            val graphicsLayer = Class.forName("androidx.compose.ui.graphics.layer.GraphicsLayer")
            val method = clazz.getDeclaredMethod("draw${extension}", Canvas::class.java, graphicsLayer)
            val draw: (androidx.compose.ui.node.LayoutNode, Canvas) -> Any? = { node, canvas -> method.invoke(node, canvas, null) }
            draw
        }

        /**
         * Unlike the other accessors, a missing method yields null here instead of failing
         * LayoutNode.
         */
        val getMDrawScope: Method? = runCatching {
            clazz.getDeclaredMethod("getMDrawScope$extension")
        }.onFailure {
            logger.e(it, "Method not found: LayoutNode.getMDrawScope")
        }.getOrNull()
    }

    /**
     * Compose internal class
     * [androidx.compose.ui.node.LayoutNodeDrawScope]
     */
    internal object LayoutNodeDrawScope {
        // reference to the internal LayoutNodeDrawScope used while painting
        private val clazz: Class<*>? = runCatching { Class.forName("androidx.compose.ui.node.LayoutNodeDrawScope") }.getOrNull()

        /**
         * Depending on the Compose version, the size is passed either as a [Size] object or as
         * a primitive [Long].
         *
         * To handle both possibilities without the knowledge of the used version,
         * let's search the method at runtime and determine the size parameter type on-fly.
         */
        val drawDirectNodeMethod: Method? = runCatching {
            // Class.methods lists only public methods, in no fixed order, so if several names
            // start with drawDirect the one picked is not determined.
            clazz?.methods?.firstOrNull { it.name.startsWith("drawDirect") }
        }.getOrNull()

        val drawDirectNode: Function5<Any, Canvas, Size, androidx.compose.ui.node.NodeCoordinator, DrawModifierNode, Any?>? = runCatching {
            // Null when the class or the method is absent, so callers must check before invoking.
            if (clazz == null || drawDirectNodeMethod == null) null
            else DrawDirectNodeInvoker
        }.getOrNull()

        /**
         * Invokes the LayoutNodeDrawScope draw-direct method, adapting the size argument
         * and the argument count to the found method.
         */
        private object DrawDirectNodeInvoker : Function5<Any, Canvas, Size, androidx.compose.ui.node.NodeCoordinator, DrawModifierNode, Any?> {
            override fun invoke(drawScope: Any, canvas: Canvas, size: Size, coordinator: androidx.compose.ui.node.NodeCoordinator, node: DrawModifierNode): Any? {
                // drawDirectNode method in LayoutNodeDrawScope class has no version suffix
                val method = drawDirectNodeMethod!!
                // Size wraps a packed Long. When the second parameter is a primitive long, the
                // packed value is passed instead of the Size object.
                val paramSize = if (method.parameterTypes.getOrNull(1) == java.lang.Long.TYPE) size.packedValue else size
                // With four parameters the arguments match directly. With five, the extra trailing
                // one receives null. Any other shape draws nothing and returns null.
                return when (method.parameterCount) {
                    4 -> method.invoke(drawScope, canvas, paramSize, coordinator, node)
                    5 -> method.invoke(drawScope, canvas, paramSize, coordinator, node, null)
                    else -> null
                }
            }
        }
    }

    internal object Modifier {
        internal object Node {
            private val clazz = androidx.compose.ui.Modifier.Node::class.java
            val getKindSet: Method = getDeclaredMethod(clazz, "getKindSet")
            val getChild: Method = getDeclaredMethod(clazz, "getChild")
            val getCoordinator: Method = getDeclaredMethod(clazz, "getCoordinator")
        }
    }

    internal object NodeChain {
        private val clazz = androidx.compose.ui.node.NodeChain::class.java
        val getHead: Method = getDeclaredMethod(clazz, "getHead")
        val headToTail: Method = getDeclaredMethod(clazz, "headToTail", Function1::class.java)
    }

    /**
     * Resolves the `getLayoutNode` accessor: probes `NodeCoordinator` first, then
     * `LookaheadCapablePlaceable`, trying every known name.
     */
    internal object NodeCoordinator {
        private val clazz = androidx.compose.ui.node.NodeCoordinator::class.java
        val getLayoutNode: Method = run {
            val lookaheadClazz = runCatching {
                Class.forName("androidx.compose.ui.node.LookaheadCapablePlaceable")
            }.getOrNull()

            val searchClasses = listOfNotNull(clazz, lookaheadClazz)
            val candidateNames = listOf(
                "getLayoutNode",
                "getLayoutNode\$ui",
                "getLayoutNode\$ui_release",
            )

            // getDeclaredMethod ignores inherited methods, so each class is searched explicitly.
            // NodeCoordinator is tried before LookaheadCapablePlaceable, and the unsuffixed name
            // before the suffixed ones; the first match wins.
            var resolved: Method? = null
            for (searchClass in searchClasses) {
                for (name in candidateNames) {
                    val found = runCatching { searchClass.getDeclaredMethod(name) }.getOrNull()
                    if (found != null) {
                        resolved = found
                        break
                    }
                }
                if (resolved != null) break
            }
            // Throws when nothing matches, which fails initialization of this object.
            resolved ?: error("No getLayoutNode accessor found on NodeCoordinator / LookaheadCapablePlaceable")
        }
    }

    internal object SemanticsNode {
        private val clazz = androidx.compose.ui.semantics.SemanticsNode::class.java
        val getLayoutNode: Method = getDeclaredMethod(clazz, "getLayoutNode")
    }
}
