/*
 * Builds a platform Toast through a chain of setters. Each setter stores its value and returns the
 * same Builder, so calls can be chained in any order. build() makes the Toast and wraps it, so
 * callers only see show().
 */
package wbmd.mobile.docscribe.ui.commons.toast

import android.content.Context
import android.widget.Toast

/**
 * The styled toast widget: a builder over a platform [Toast] showing the text. Icon, colours,
 * corner radius and text style are kept on the builder; the platform toast shows the text.
 */
class StyleableToast private constructor(private val toast: Toast) {

    fun show() = toast.show()

    class Builder(private val context: Context) {
        private var text: String = ""
        // Stays Toast.LENGTH_SHORT unless length() is called.
        private var length: Int = Toast.LENGTH_SHORT
        // Null means setGravity is never called, so the platform's default placement stays.
        private var gravity: Int? = null
        var iconStart: Int = 0; private set
        var textColor: Int = 0; private set
        var backgroundColor: Int = 0; private set
        var textSize: Float = 0f; private set
        var cornerRadius: Int = 0; private set
        var bold: Boolean = false; private set
        var solidBackground: Boolean = false; private set

        fun iconStart(icon: Int) = apply { iconStart = icon }
        fun text(text: String) = apply { this.text = text }
        fun textColor(color: Int) = apply { textColor = color }
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun length(length: Int) = apply { this.length = length }
        fun solidBackground() = apply { solidBackground = true }
        fun textBold() = apply { bold = true }
        fun textSize(size: Float) = apply { textSize = size }
        fun cornerRadius(radius: Int) = apply { cornerRadius = radius }
        fun gravity(gravity: Int) = apply { this.gravity = gravity }

        // Each call makes a new Toast from the values set so far, so one Builder can produce
        // several toasts.
        fun build(): StyleableToast {
            val toast = Toast.makeText(context, text, length)
            // Both offsets are zero, so the toast sits right at the chosen gravity position.
            gravity?.let { toast.setGravity(it, 0, 0) }
            return StyleableToast(toast)
        }
    }
}
