/*
 * Gson deserializer that turns a summarization JSON object into a Summarization. It chooses the
 * concrete SummaryDetails class from the object's "template" field. deserialize reads the ids and
 * the template, then getSummary passes the "summary" element back to Gson's context to build the
 * matching class.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SummaryDeserializer : JsonDeserializer<Summarization> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Summarization {
        val jsonObject = json.asJsonObject
        // If the "template" key is missing, the lookup yields null and the asString call throws
        // before fromString is reached.
        val template = SummaryTemplate.fromString(jsonObject["template"].asString!!)
        // The !! throws when the object has no "summary" key.
        val summary = jsonObject["summary"]!!
        val summaryDetails = getSummary(template, summary, context)
        return Summarization(
            jsonObject["summaryId"].asInt, jsonObject["transcriptId"].asInt,
            template, summaryDetails
        )
    }

    private fun getSummary(
        template: SummaryTemplate,
        summaryJson: JsonElement,
        context: JsonDeserializationContext
    ): SummaryDetails {
        // This when has no else branch, so a new SummaryTemplate value will not compile until it
        // gets a branch here.
        return when (template) {
            SummaryTemplate.SOAP -> context.deserialize(
                summaryJson,
                SummarySoapDetails::class.java
            )
            SummaryTemplate.HISTORY_AND_PHYSICAL -> context.deserialize(
                summaryJson,
                SummaryHistoryAndPhysicalDetails::class.java
            )
            SummaryTemplate.PROBLEM_ORIENTED_MEDICAL_RECORD -> context.deserialize(
                summaryJson,
                SummaryProblemOrientedDetails::class.java
            )
        }
    }

}
