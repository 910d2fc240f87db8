/*
 * Turns a numeric JSON status id into a SummaryStatus for Gson and fails on any id other than the
 * three known ones.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class SummaryStatusDeserializer : JsonDeserializer<SummaryStatus> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SummaryStatus {
        // Only a Kotlin null reaches this explicit exception; elements that are not numbers fail
        // inside asInt itself.
        val id = json?.asInt ?: throw JsonParseException("Invalid JSON element or missing SummaryStatus ID")
        return when(id) {
            1 -> SummaryStatus.NOT_SUMMARIZED
            2 -> SummaryStatus.SUMMARIZING
            3 -> SummaryStatus.SUMMARIZED
            else -> {
                // For example, an id of 0 or 4 throws here rather than falling back to a default
                // status.
                throw JsonParseException("Unknown SummaryStatus ID: ${id}")
            }
        }
    }

}
