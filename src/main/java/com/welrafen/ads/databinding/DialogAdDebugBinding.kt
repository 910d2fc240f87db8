// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the debug dialog's toggle, copy and JSON UI buttons and its raw and prettified texts from
 * dialog_ad_debug, each found by id once when constructed.
 */
class DialogAdDebugBinding(root: View) : AdsViewBinding(root) {
    /**
     * Nothing here wires the buttons or fills the texts; the caller does both after inflating.
     */
    @JvmField val buttonToggle: android.widget.ToggleButton = root.findViewById(R.id.buttonToggle)
    @JvmField val buttonCopy: android.widget.Button = root.findViewById(R.id.buttonCopy)
    @JvmField val buttonViewJsonUI: android.widget.Button = root.findViewById(R.id.buttonViewJsonUI)
    @JvmField val textRaw: android.widget.TextView = root.findViewById(R.id.textRaw)
    @JvmField val textPrettified: android.widget.TextView = root.findViewById(R.id.textPrettified)

    companion object {
        // AdsBindingMapper also builds this binding for dialog_ad_debug.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogAdDebugBinding =
            DialogAdDebugBinding(inflater.inflate(R.layout.dialog_ad_debug, parent, attachToParent))
    }
}
