// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the debug screen's input field, error text and three buttons from activity_compose_debug,
 * found by id once in the constructor.
 */
class ActivityComposeDebugBinding(root: View) : AdsViewBinding(root) {
    /**
     * JvmField makes these plain public fields, so Java callers read them without getters.
     */
    @JvmField val editText: android.widget.EditText = root.findViewById(R.id.editText)
    @JvmField val textError: android.widget.TextView = root.findViewById(R.id.textError)
    @JvmField val buttonShowAsBanner: android.widget.Button = root.findViewById(R.id.buttonShowAsBanner)
    @JvmField val buttonShowInList: android.widget.Button = root.findViewById(R.id.buttonShowInList)
    @JvmField val buttonLoadJsonUI: android.widget.Button = root.findViewById(R.id.buttonLoadJsonUI)

    companion object {
        // JvmOverloads lets Java call inflate with the inflater alone, adding the parent and
        // attach flag as needed.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityComposeDebugBinding =
            ActivityComposeDebugBinding(inflater.inflate(R.layout.activity_compose_debug, parent, attachToParent))
    }
}
