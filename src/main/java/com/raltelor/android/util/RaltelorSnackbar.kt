/*
 * Shows a snackbar whose default look is replaced by an inflated custom layout. A Builder collects
 * the layout id, message view id, default message and a map from view ids to actions, and build
 * passes them to the private constructor. show creates a new Snackbar, clears its padding and
 * background, inflates the layout, fills in the message view, and sets the text and click handler
 * of each mapped view. It then inserts the content and displays it.
 */
package com.raltelor.android.util

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import android.widget.Toolbar

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.R

import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

class RaltelorSnackbar private constructor(
    private val layoutId: Int,
    private val msgViewId: Int,
    private val mMessage: String,
    private val viewActionMap: Map<Int, Builder.Action>
) {
    /**
     * This is assigned on every show call. Reading it before the first show throws
     * UninitializedPropertyAccessException.
     */
    lateinit var snackbar: Snackbar
    fun show(parent: View, message: String = mMessage, duration: Int = Snackbar.LENGTH_LONG) {
        snackbar = Snackbar.make(parent, "", duration)
        (snackbar.view as ViewGroup).apply {
            setPadding(0, 0, 0, 0)
            val padding = parent.resources.getDimensionPixelSize(R.dimen.dimen_30dp)
            val bottomMargin = parent.resources.getDimensionPixelSize(R.dimen.dimen_10dp)
            // Margins are set only when the params are MarginLayoutParams. Assigning the params
            // back makes the view apply the change.
            layoutParams.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    setMargins(padding, 0, padding, bottomMargin)
                    layoutParams = this
                }
            }
            setBackgroundColor(Color.TRANSPARENT)
            // custom content replaces the default snackbar layout
            val content = LayoutInflater.from(parent.context).inflate(layoutId, this, false)
            content?.apply {
                findViewById<TextView>(msgViewId)?.text = message
                // Thanks to the safe calls, an id that is not in the inflated layout is skipped
                // silently.
                viewActionMap.forEach { (viewId, t) ->
                    findViewById<View>(viewId)?.apply {
                        applyText(this, t.text)
                        // On click the action runs first. Only when shouldDismiss is set does the
                        // snackbar dismiss and then run onDismiss; otherwise it stays visible.
                        setOnClickListener {
                            t.action?.invoke()
                            if (t.shouldDismiss) {
                                snackbar.dismiss()
                                t.onDismiss?.invoke()
                            }
                        }
                    }
                }
            }
            // Index 0 puts the content ahead of the snackbar's own children.
            addView(content, 0)
        }
        snackbar.show()
    }

    private fun applyText(view: View, text: String) {
        // ToggleButton and Switch are TextView subclasses, so they must be matched before the
        // TextView branch. They get the same on and off text, so their label does not change with
        // state.
        when (view) {
            is ToggleButton -> {
                view.textOn = text
                view.textOff = text
            }
            is Switch -> {
                view.textOn = text
                view.textOff = text
            }
            is Toolbar -> view.title = text
            is TextView -> view.text = text
            else -> {
                // Any other view is tried through reflection for a public setText(CharSequence).
                // If that fails, the exception goes to Crashlytics and the view is left unchanged.
                try {
                    view::class.java.getMethod("setText", CharSequence::class.java)
                        .invoke(view, text)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }


    class Builder {
        /**
         * If setLayoutId or setMsgViewId was never called, build throws IllegalStateException.
         */
        private var layoutId by Delegates.notNull<Int>()
        private var msgViewId by Delegates.notNull<Int>()
        private val viewActionMap = mutableMapOf<Int, Action>()
        private var message = ""

        /**
         * By default a click dismisses the snackbar and runs no callbacks.
         */
        data class Action(
            val text: String,
            val shouldDismiss: Boolean = true,
            val action: (() -> Unit)? = null,
            val onDismiss: (() -> Unit)? = null
        )

        fun setLayoutId(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setMsgViewId(msgViewId: Int): Builder {
            this.msgViewId = msgViewId
            return this
        }

        fun setMsg(msg: String): Builder {
            this.message = msg
            return this
        }

        fun setAction(viewId: Int, action: Action): Builder {
            // A later call with the same viewId replaces the earlier action.
            this.viewActionMap[viewId] = action
            return this
        }

        fun build(): RaltelorSnackbar {
            return RaltelorSnackbar(layoutId, msgViewId, message, viewActionMap)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }

}
