/*
 * Selectable feedback option, printed as Gson JSON.
 */
package wbmd.mobile.docscribe.ui.summary

import com.google.gson.Gson

data class FeedbackChoice(val text: String, var comment: String? = null, var isSelected: Boolean) {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    fun deepCopy(): FeedbackChoice {
        // A JSON round-trip through toString yields a new instance, so changing toString would
        // break this copy.
        val json = toString()
        return Gson().fromJson(json, FeedbackChoice::class.java)
    }
}
