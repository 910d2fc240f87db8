// Stand-in base for the live-comments SDK's screens (not served by the registry): plain views
// built in code, offered to the host's customisation callback, reporting taps as SDK actions.
package com.dorvolia.src.fragments

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvolia.src.interfaces.VFActionsInterface
import com.dorvolia.src.interfaces.VFCustomUIInterface
import com.dorvolia.src.model.local.VFActionData
import com.dorvolia.src.model.local.VFActionType
import com.dorvolia.src.model.local.VFCustomViewType
import com.dorvolia.src.model.local.VFSettings

abstract class VFFragment(protected val settings: VFSettings) : Fragment() {

    private var actionCallback: VFActionsInterface? = null
    private var customUICallback: VFCustomUIInterface? = null

    fun setActionCallback(callback: VFActionsInterface) {
        actionCallback = callback
    }

    fun setCustomUICallback(callback: VFCustomUIInterface) {
        customUICallback = callback
    }

    protected fun action(type: VFActionType, data: VFActionData? = null) {
        actionCallback?.onNewAction(type, data)
    }

    protected fun <V : View> V.customized(type: VFCustomViewType): V = also {
        customUICallback?.customizeView(settings.colors.theme, type, it)
    }

    protected fun column(): LinearLayout = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    protected fun text(value: CharSequence): TextView = TextView(requireContext()).apply { text = value }

    protected fun button(label: CharSequence, onClick: () -> Unit): Button =
        Button(requireContext()).apply {
            text = label
            setOnClickListener { onClick() }
        }
}
