// Stand-in for the calculator SDK's content store (absent from the tree): reads the content JSON that the
// host installs (<directory>/<contentJSONFileName>.json, served by the content server) and answers its
// items by identifier. The JSON: {"contentItems": [{"identifier", "name", "parentCategory", "footer",
// "trackerId", "moreInfoSource", "moreInfoSections": [{"title", "text"}], "calculator": {"questions":
// [{"identifier", "title", "type", "units"}], "results": [{"title", "formula", "decimals", "units"}]}}]}.
package com.welrafen.qxcalculator.managers

import com.welrafen.qxcalculator.FilesProvider
import com.welrafen.qxcalculator.model.contentItems.calculator.Calculator
import com.welrafen.qxcalculator.model.contentItems.calculator.Question
import com.welrafen.qxcalculator.model.contentItems.calculator.Result
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.model.contentItems.common.MoreInfoSection
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class ContentDataManager private constructor() {

    private var directory = ""
    private var filesProvider: FilesProvider? = null

    /** Where the host installs the content, and its file names. */
    fun setup(directory: String, filesProvider: FilesProvider) {
        this.directory = directory
        this.filesProvider = filesProvider
        FileHelper.getInstance().resourcesDirectory = File(directory, filesProvider.resourcesZipFileName()).path
    }

    /** The item of [identifier] in the installed content, as a new copy; null when none is installed. */
    fun getContentItemForIdentifier(identifier: String): ContentItem? {
        val provider = filesProvider ?: return null
        val file = File(directory, provider.contentJSONFileName() + ".json")
        if (!file.exists()) return null
        val items = JSONObject(file.readText()).getJSONArray("contentItems")
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            if (item.getString("identifier") == identifier) return parse(item)
        }
        return null
    }

    private fun parse(json: JSONObject) = ContentItem(identifier = json.getString("identifier")).apply {
        name = json.optString("name")
        parentCategory = json.optString("parentCategory")
        footer = json.optString("footer")
        trackerId = json.optString("trackerId")
        moreInfoSource = json.optString("moreInfoSource")
        moreInfoSections = objects(json.optJSONArray("moreInfoSections")).map { MoreInfoSection(it.optString("title"), it.optString("text")) }
        json.optJSONObject("calculator")?.let { calc ->
            calculator = Calculator(
                objects(calc.optJSONArray("questions")).map {
                    Question(it.getString("identifier"), it.optString("title"), it.optString("type", "numeric_input"), it.optString("units"))
                },
                objects(calc.optJSONArray("results")).map {
                    Result(it.optString("title"), it.getString("formula"), it.optInt("decimals"), it.optString("units"))
                }
            )
        }
    }

    private fun objects(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }

    companion object {
        private val instance = ContentDataManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
