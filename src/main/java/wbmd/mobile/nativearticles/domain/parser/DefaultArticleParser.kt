/*
 * Parses an article response in two stages: it first digs out the first document object, then
 * decodes that document's mobile body into an Article and passes it through the transformer. Each
 * stage catches every exception and returns null, and invoke maps each null to its own failure
 * result.
 */
package wbmd.mobile.nativearticles.domain.parser

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.domain.transformer.ArticleTransformer

class DefaultArticleParser(
    private val json: Json,
    private val transformer: ArticleTransformer
) : ArticleParser {

    override fun invoke(response: String): ArticleParseResult {
        val data = extract(response) ?: return ArticleParseResult.ExtractionFailed
        val article = parse(data) ?: return ArticleParseResult.ParseFailed
        return ArticleParseResult.Success(article)
    }

    private fun extract(response: String): JsonObject? {
        return try {
            var root = json.parseToJsonElement(response).jsonObject
            // An optional "data" wrapper is unwrapped, so both wrapped and bare responses are
            // accepted.
            if (root.containsKey("data")) {
                root = root["data"]!!.jsonObject
            }
            // A missing key makes !! throw, which the catch turns into null; an empty docs array
            // also gives null, and only the first document is used.
            val docs = root["prof_aspen_mobile_content"]!!.jsonObject["docs"]!!.jsonArray
            if (docs.isNotEmpty()) docs[0].jsonObject else null
        } catch (_: Exception) {
            null
        }
    }

    private fun parse(data: JsonObject): Article? {
        return try {
            val bodyEntry = data["tm_mobile_json_body"]?.jsonArray?.getOrNull(0)
            // The body may be an embedded object or a string holding JSON; a blank string or any
            // other element ends in ParseFailed.
            val bodyObject = when (bodyEntry) {
                is JsonObject -> bodyEntry
                is JsonPrimitive -> if (bodyEntry.content.isNotBlank()) {
                    json.decodeFromString(JsonObject.serializer(), bodyEntry.content)
                } else return null
                else -> return null
            }
            val article = json.decodeFromJsonElement(Article.serializer(), bodyObject)
            transformer(article, data, bodyObject)
        } catch (_: Exception) {
            null
        }
    }
}
