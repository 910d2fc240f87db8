// Stand-in for the Product Analytics view autocapture (absent): it captures nothing; a redacted text is
// marked on the view's tag, which the facade's unmask sets back; ignored views are kept weakly.
package io.heap.autocapture

import android.view.View
import java.util.Collections
import java.util.WeakHashMap

object ViewAutocaptureSDK {
    var isRegistered = false
        private set
    private val ignored = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    fun register() {
        isRegistered = true
    }

    fun redactText(view: View) = view.setTag(R.id.heapRedactText, true)

    fun ignoreInteractions(view: View) {
        ignored += view
    }
}
