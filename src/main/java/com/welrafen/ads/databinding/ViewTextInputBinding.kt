// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds a text input row: label, edit text, dropdown button, a toggle button with its own text,
 * and an error text.
 */
class ViewTextInputBinding(root: View) : AdsViewBinding(root) {
    /**
     * These ids are written in camelCase in the layout, so the R.id names match the field names as
     * they stand.
     */
    @JvmField val textLabel: android.widget.TextView = root.findViewById(R.id.textLabel)
    @JvmField val editText: android.widget.EditText = root.findViewById(R.id.editText)
    @JvmField val buttonDropdown: android.widget.Button = root.findViewById(R.id.buttonDropdown)
    @JvmField val toggleButton: android.widget.ToggleButton = root.findViewById(R.id.toggleButton)
    @JvmField val textToggle: android.widget.TextView = root.findViewById(R.id.textToggle)
    @JvmField val textError: android.widget.TextView = root.findViewById(R.id.textError)

    companion object {
        // Inflates the text input layout; with no parent, the root is not attached.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ViewTextInputBinding =
            ViewTextInputBinding(inflater.inflate(R.layout.view_text_input, parent, attachToParent))
    }
}
