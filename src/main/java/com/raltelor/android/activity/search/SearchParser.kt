package com.raltelor.android.activity.search

import android.content.Context
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the search service's answer, written from its callers:
 * {"data": {"total": n, "results": [...], "spellcheck": {"suggestions": [{"suggestion": {"query": ...}}]}}}.
 * A reference result has title, type, contentId, crType, genericId, drugId, comboId, source and calcId;
 * a news or education result has title, url, date, imageUrl and articleId.
 */
object SearchParser {

    @JvmStatic
    @Throws(JSONException::class)
    fun parseReferencefromJSON(json: JSONObject): List<CRData> = results(json).map { item ->
        CRData().apply {
            title = item.getString("title")
            type = item.getString("type")
            cid = item.optInt("contentId")
            crType = item.optInt("crType")
            genericId = item.optInt("genericId")
            drugId = item.optInt("drugId")
            comboId = item.optInt("comboId")
            source = item.optInt("source")
            calcId = item.optString("calcId").ifEmpty { null }
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseArticles(json: JSONObject, context: Context): List<Article> = results(json).map { item ->
        Article(
            mArticleId = item.optString("articleId").ifEmpty { null },
            mTitle = item.getString("title"),
            mLink = item.getString("url"),
            mArticleImage = item.optString("imageUrl").ifEmpty { null },
            mContentTypeDate = item.optString("date").ifEmpty { null }
        )
    }

    private fun results(json: JSONObject): List<JSONObject> {
        val results = json.getJSONObject("data").getJSONArray("results")
        return (0 until results.length()).map { results.getJSONObject(it) }
    }
}
