/*
 * A feedback option whose text, optional comment and selection flag convert to JSON with Gson;
 * deepCopy round-trips that JSON to build a separate instance.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import com.google.gson.Gson

data class FeedbackChoice(
    val text: String,
    var comment:String?=null,
    var isSelected: Boolean
){
    override fun toString(): String {
        return Gson().toJson(this)
    }

    fun deepCopy(): FeedbackChoice {
        val json = toString()
        return Gson().fromJson(json, FeedbackChoice::class.java)
    }
}
