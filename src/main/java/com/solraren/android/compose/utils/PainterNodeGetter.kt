package com.solraren.android.compose.utils

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.node.DrawModifierNode
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

internal object PainterNodeGetter {
    // Caches the `painter` field lookup per class. ConcurrentHashMap disallows null values, so
    // the absence of the field is held wrapped.
    private class FieldHolder<T>(val field: T?)

    private val fieldCache = ConcurrentHashMap<Class<*>, FieldHolder<Field>>()

    private fun findPainterField(clazz: Class<*>): Field? {
        /**
         * A cached holder with a null field means the lookup already failed, so it is not retried.
         */
        val cached = fieldCache[clazz]
        if (cached != null) return cached.field

        // Walk up the class hierarchy until the `painter` field is found.
        var curr: Class<*>? = clazz
        /**
         * getDeclaredField sees only the fields declared on that exact class, so superclasses are
         * tried up to Object. The result is cached under the starting class.
         */
        while (curr != null && curr != Any::class.java) {
            try {
                return curr.getDeclaredField("painter").apply { isAccessible = true }
                    .let { fieldCache[clazz] = FieldHolder(it); it }
            } catch (_: NoSuchFieldException) {
                curr = curr.superclass
            }
        }
        // Field absent: cache the absence too.
        fieldCache[clazz] = FieldHolder(null)
        return null
    }

    private fun getPainter(node: DrawModifierNode): Painter? {
        val field = findPainterField(node.javaClass) ?: return null
        return try {
            // An inaccessible field and a value that is not a Painter both yield null.
            val painter = field.get(node)
            if (painter is Painter) painter else null
        } catch (_: Exception) {
            null
        }
    }

    fun getIntrinsicSize(node: DrawModifierNode): Size? {
        val painter = getPainter(node) ?: return null
        return painter.intrinsicSize
    }
}
