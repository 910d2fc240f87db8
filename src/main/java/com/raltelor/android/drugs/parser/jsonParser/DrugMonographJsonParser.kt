/*
 * Turns a drug monograph JSON file into a DrugMonograph holding a header (drug name, Av, Brand,
 * class list) and a map from section number to a list of DrugMonographSection trees. parse reads
 * the file for a content id and hands the text to parseJson, which delegates to parseHeader and
 * parseSections. parseSections walks each section's tagged items in order and keeps one open
 * parent section: h3 closes it and opens a new one, while h4, ul and p add children to it,
 * creating an untitled parent when none is open. The ul and p values go through parseULSection,
 * parseSectionItemValues, parseSubItems and addSubSectionItem, which all build sections with
 * createSection so the nested lists exist before anything is added. Section 6 also gets a section
 * built from PregnancyCategoriesParser.
 */
package com.raltelor.android.drugs.parser.jsonParser

import com.raltelor.android.Constants
import com.raltelor.android.contentviewer.CrossLink
import com.raltelor.android.db.model.DrugClass
import com.raltelor.android.drugs.model.DrugMonograph
import com.raltelor.android.drugs.model.DrugMonographHeader
import com.raltelor.android.drugs.model.DrugMonographSection
import com.raltelor.android.drugs.parser.PregnancyCategoriesParser
import com.raltelor.android.helper.FileHelper
import com.raltelor.android.util.LogUtil

import java.io.File
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no mutable fields, so each call's parse state lives only in locals.
 */
object DrugMonographJsonParser {

    /**
     * Only the header field names are compared case-insensitively. Every other key is looked up
     * exactly as spelled, so "sectionItems" must keep its lowercase first letter.
     */
    private const val JSON_KEY_DRUG_NAME = "DrugName"
    private const val JSON_KEY_AV = "Av"
    private const val JSON_KEY_BRAND = "Brand"
    private const val JSON_KEY_CLASS_LIST = "ClassList"
    private const val JSON_KEY_ID = "Id"
    private const val JSON_KEY_VALUE = "Value"
    private const val JSON_KEY_SECTIONS = "Sections"
    private const val JSON_KEY_SECTION_NUMBER = "SectionNumber"
    private const val JSON_KEY_SECTION_ITEMS = "sectionItems"
    private const val JSON_KEY_TAG = "Tag"
    private const val JSON_KEY_SUB_ITEMS = "SubItems"
    private const val JSON_KEY_TEXT = "Text"
    private const val JSON_KEY_CALC_TYPE = "CalcType"
    private const val JSON_KEY_HEADER = "Header"
    /**
     * Tags are compared against these lowercase strings. parseSections lowercases the incoming tag
     * first, but parseSubItems does not, so an "H4" inside SubItems matches nothing and is
     * skipped.
     */
    private const val HEADER_TAG_H3 = "h3"
    private const val HEADER_TAG_H4 = "h4"
    private const val HEADER_TAG_H5 = "h5"
    private const val LIST_TAG_UL = "ul"
    private const val PARAGRAPH_TAG_P = "p"

    // Section number whose extra content comes from PregnancyCategoriesParser
    private const val PREGNANCY_INDEX = 6

    /**
     * Reads Constants.DIRECTORY_MAIN + contentId + ".json", so for id 42 the path ends in
     * "42.json". A null read result hitting !!, a read failure or malformed JSON all land in the
     * catch, which logs and returns an empty DrugMonograph instead of throwing.
     */
    @JvmStatic
    fun parse(contentId: Int) : DrugMonograph {
        return try {
            val jsonString = FileHelper.readFileAsString(File(Constants.DIRECTORY_MAIN + contentId + ".json"))
            parseJson(jsonString!!)
        } catch (e: Exception) {
            LogUtil.e("DrugMonographParser", "getMessage = %s", e.message.toString())
            DrugMonograph()
        }
    }

    /**
     * Unlike parse, this lets a JSONException escape for invalid JSON or for non-object array
     * entries. A missing Header or Sections key leaves that field at DrugMonograph's default.
     */
    fun parseJson(json: String): DrugMonograph {
        val monograph = DrugMonograph()
        val jsonObject = JSONObject(json)

        // Parse header object
        jsonObject.optJSONObject(JSON_KEY_HEADER)?.let { headerObj ->
            monograph.header = parseHeader(headerObj)
        }

        // Parse sections array
        jsonObject.optJSONArray(JSON_KEY_SECTIONS)?.let { sectionsArray ->
            monograph.sections = parseSections(sectionsArray)
        }

        return monograph
    }

    private fun parseHeader(headerObj: JSONObject): DrugMonographHeader {
        val header = DrugMonographHeader()

        // Parse drug name, Av, and Brand from the header object
        for (key in headerObj.keys()) {
            // Keys are lowercased before matching, so "drugname" and "DRUGNAME" both fill gc. Any
            // other key, including ClassList, is ignored by this loop.
            when (key.lowercase(Locale.getDefault())) {
                JSON_KEY_DRUG_NAME.lowercase(Locale.getDefault()) -> header.gc = headerObj.optString(key)
                JSON_KEY_AV.lowercase(Locale.getDefault()) -> header.av = headerObj.optString(key)
                JSON_KEY_BRAND.lowercase(Locale.getDefault()) -> header.br = headerObj.optString(key)
            }
        }

        // ClassList is looked up case-sensitively, and each entry must be an object, because
        // getJSONObject throws otherwise. A missing Id becomes 0 and a missing Value becomes "".
        // With no list at all, classes is still set to an empty list.
        val classList: MutableList<DrugClass> = ArrayList()
        headerObj.optJSONArray(JSON_KEY_CLASS_LIST)?.let {
            for(i in 0 until it.length()) {
                val obj = it.getJSONObject(i)

                obj?.let {
                    val drugClass = DrugClass()
                    drugClass.classId = obj.optInt(JSON_KEY_ID)
                    drugClass.className = obj.optString(JSON_KEY_VALUE)
                    classList.add(drugClass)
                }
            }
        }

        header.classes = classList
        return header
    }

    private fun parseSections(sectionsJsonArray: JSONArray): HashMap<Int, List<DrugMonographSection>> {
        val sectionsMap = HashMap<Int, List<DrugMonographSection>>()

        // A section without a sectionItems array is left out of the map. A missing SectionNumber
        // counts as 0, and a repeated number replaces the earlier list.
        for (i in 0 until sectionsJsonArray.length()) {
            val sectionObject = sectionsJsonArray.getJSONObject(i)
            val sectionNumber = sectionObject.optInt(JSON_KEY_SECTION_NUMBER)
            val sectionItems = sectionObject.optJSONArray(JSON_KEY_SECTION_ITEMS)

            sectionItems?.let {
                val sectionList: MutableList<DrugMonographSection> = ArrayList()
                // The one open parent section. Each handler returns the section that stays open,
                // and that section reaches sectionList only when an h3 replaces it or the items
                // run out.
                var currentParentSection: DrugMonographSection? = null

                for (j in 0 until sectionItems.length()) {
                    val sectionItemObj = sectionItems.getJSONObject(j)
                    val tag = sectionItemObj.optString(JSON_KEY_TAG).lowercase(Locale.getDefault())
                    val sectionItemValue = sectionItemObj.opt(JSON_KEY_VALUE)

                    // Example: h3 "Dosing", h4 "Adult", p "Give once daily" yields one "Dosing"
                    // section. Its subsections are an empty "Adult" section followed by an
                    // untitled section holding the text, because h4 returns the parent rather than
                    // the new subsection. Unknown tags are skipped.
                    when (tag) {
                        HEADER_TAG_H3 -> currentParentSection = handleH3Tag(sectionItemValue, sectionList, currentParentSection)
                        HEADER_TAG_H4 -> currentParentSection = handleH4Tag(sectionItemValue, currentParentSection)
                        LIST_TAG_UL -> currentParentSection = handleULorPTag(sectionItemValue, currentParentSection, tag)
                        PARAGRAPH_TAG_P -> currentParentSection = handleULorPTag(sectionItemValue, currentParentSection, tag)
                    }
                }

                // Add the last currentParentSection to the sectionList
                currentParentSection?.let { sectionList.add(it) }

                // The pregnancy section gets its content from PregnancyCategoriesParser
                if(sectionNumber == PREGNANCY_INDEX) {
                    // This runs after the parsed items are closed, so the pregnancy section comes
                    // after them. Its listItems2 starts with an item carrying the title, followed
                    // by the parser's own items. A null result adds nothing, and any exception is
                    // swallowed, so the section keeps only its parsed items.
                    try {
                        val pregnancyCat = PregnancyCategoriesParser().parse()
                        pregnancyCat?.let {

                            val parentHeader = it.title

                            val pregnancySection = createSection(parentHeader)
                            val list = ArrayList<DrugMonographSection.subSection>()

                            val item = DrugMonographSection.subSection()
                            item.title = parentHeader
                            list.add(item)
                            list.addAll(pregnancyCat.listItems2)

                            pregnancySection.listItems2 = list
                            currentParentSection = pregnancySection

                            // Add the parsed parent section to the sectionList
                            currentParentSection?.let { sectionList.add(it) }
                        }
                    } catch (e: Exception) {
                    }

                }

                // An empty list is stored when sectionItems exists but holds no recognised tags,
                // unless the pregnancy section was appended.
                sectionsMap[sectionNumber] = sectionList
            }
        }

        return sectionsMap
    }


    /**
     * Closes the open parent, if any, into sectionList and opens a fresh one. A non-string value
     * gives an empty title.
     */
    private fun handleH3Tag(sectionItemValue: Any?, sectionList: MutableList<DrugMonographSection>, currentParentSection: DrugMonographSection?): DrugMonographSection {
        // Add the previous parent section to the provided sectionList
        currentParentSection?.let { sectionList.add(it) }

        // Create a new parent section titled with the item value
        return createSection(sectionItemValue as? String ?: "")
    }

    /**
     * Adds the heading as an empty child and keeps the parent open, so later ul and p items become
     * siblings of this heading, not its children. With no open parent, an untitled one is created;
     * the next h3 or the end of the section closes it.
     */
    private fun handleH4Tag(sectionItemValue: Any?, currentParentSection: DrugMonographSection?): DrugMonographSection {
        // Create a new subsection
        val newSubSection = createSection(sectionItemValue as? String ?: "")

        // Add the new subsection to the parent section
        val parentSection = currentParentSection ?: createSection("")

        parentSection.subsections?.add(newSubSection)

        return parentSection
    }


    /**
     * Shared by ul and p. It makes sure a parent is open, then dispatches on the tag. The parent
     * is returned even when nothing was added, for example a ul whose value is a string.
     */
    private fun handleULorPTag(sectionItemValue: Any?, currentParentSection: DrugMonographSection?, tag: String): DrugMonographSection {
        val parentSection = currentParentSection ?: createSection("")

        if (tag == LIST_TAG_UL) {
            parseULSection(sectionItemValue, parentSection)
        } else if (tag == PARAGRAPH_TAG_P) {
            parseSectionItemValues(sectionItemValue, parentSection)
        }

        return parentSection
    }



    /**
     * Unlike parseSectionItemValues, this ignores a plain string value. Array entries must be
     * objects. An entry with SubItems is expanded by parseSubItems; any other entry goes through
     * parseSectionItemValues, which may unwrap a Text object.
     */
    private fun parseULSection(sectionItemValue: Any?, parentSection: DrugMonographSection) {
        if (sectionItemValue is JSONArray) {
            // Handle JSONArray type
            for (k in 0 until sectionItemValue.length()) {
                val listItem = sectionItemValue.getJSONObject(k)

                if(listItem.has(JSON_KEY_SUB_ITEMS)) {
                    val subItems = listItem.getJSONArray(JSON_KEY_SUB_ITEMS)

                    parseSubItems(subItems,parentSection)

                } else {
                    // Handle single item - just parse the item and add it to the current subsection
                    parseSectionItemValues(listItem, parentSection)
                }
            }

        } else if (sectionItemValue is JSONObject) {

            if(sectionItemValue.has(JSON_KEY_SUB_ITEMS)) {
                val subItems = sectionItemValue.getJSONArray(JSON_KEY_SUB_ITEMS)

                parseSubItems(subItems,parentSection)

            } else {
                // Handle single item - just parse the item and add it to the current subsection
                parseSectionItemValues(sectionItemValue, parentSection)
            }

        }
    }

    /**
     * h4 and ul append to the parent, while h5 and p attach under the parent's last child when
     * there is one. Example: [h4 "Renal", p "Reduce dose"] puts the text inside "Renal", while
     * [ul, p] puts it inside the ul's untitled section.
     */
    private fun parseSubItems(subItemsArray: JSONArray, parentSection: DrugMonographSection?) {

        for (i in 0 until subItemsArray.length()) {
            val subItem = subItemsArray.getJSONObject(i)
            val subItemTag = subItem.optString(JSON_KEY_TAG)

            when (subItemTag) {
                HEADER_TAG_H4 -> {
                    parentSection?.subsections?.add(createSection(subItem.optString(JSON_KEY_VALUE)))
                }
                LIST_TAG_UL -> {
                    // All list entries go into one untitled section, and a missing Text gives "".
                    // When CalcType is absent, crossLinkId is "" rather than null, and the CALC
                    // link type is set only if the key exists.
                    val subItemValues = subItem.optJSONArray(JSON_KEY_VALUE)
                    subItemValues?.let {
                        val subSection = createSection("")
                        for (j in 0 until it.length()) {
                            val subItemValue = it.getJSONObject(j)
                            val subNewItem = DrugMonographSection.subSection()
                            subNewItem.item = subItemValue.optString(JSON_KEY_TEXT)
                            subNewItem.crossLinkType = if(subItemValue.has(JSON_KEY_CALC_TYPE)) CrossLink.Type.CALC else null
                            subNewItem.crossLinkId = subItemValue.optString(JSON_KEY_CALC_TYPE)
                            subSection.listItems2.add(subNewItem)
                        }
                        parentSection?.subsections?.add(subSection)
                    }
                }
                // Dropped when the parent has no children yet, because lastOrNull() is null.
                HEADER_TAG_H5 -> {
                    parentSection?.subsections?.lastOrNull()?.subsections?.add(createSection(subItem.optString(JSON_KEY_VALUE)))
                }
                PARAGRAPH_TAG_P -> {
                    val subItemValue = subItem.optString(JSON_KEY_VALUE)
                    // Empty or missing values are skipped. If the parent's last child has a
                    // subsections list, the text goes there; otherwise the elvis adds it to the
                    // parent itself.
                    if (subItemValue.isNotEmpty()) {
                        val subSection = createSection("")
                        val subNewItem = DrugMonographSection.subSection()
                        subNewItem.item = subItemValue
                        subSection.listItems2.add(subNewItem)
                        parentSection?.subsections?.lastOrNull()?.subsections?.add(subSection) ?: parentSection?.subsections?.add(subSection)
                    }
                }
            }
        }
    }

    /**
     * Every section gets empty, non-null lists here, which is what lets callers' ?.add calls
     * actually add.
     */
    private fun createSection(title: String): DrugMonographSection {
        val newSection = DrugMonographSection()
        newSection.title = title
        newSection.subsections = ArrayList()
        newSection.listItems2 = ArrayList()
        return newSection
    }

    /**
     * Array entries must be objects. When an object's Text is itself an object, it replaces the
     * outer one. So {"Text":{"Text":"x","CalcType":"y"}} is handled as
     * {"Text":"x","CalcType":"y"}, and any outer CalcType is not read. A bare string becomes an
     * untitled section with one item.
     */
    private fun parseSectionItemValues(sectionItemValue: Any?, parentSection: DrugMonographSection) {
        if (sectionItemValue is JSONArray) {
            for (k in 0 until sectionItemValue.length()) {
                val itemValue = sectionItemValue.getJSONObject(k)
                if (itemValue.has(JSON_KEY_SUB_ITEMS)) {
                    val subItems = itemValue.getJSONArray(JSON_KEY_SUB_ITEMS)
                    parseSubItems(subItems, parentSection)
                } else {
                    addSubSectionItem(itemValue, parentSection)
                }
            }
        } else if (sectionItemValue is JSONObject) {
            if (sectionItemValue.has(JSON_KEY_SUB_ITEMS)) {
                val subItems = sectionItemValue.getJSONArray(JSON_KEY_SUB_ITEMS)
                parseSubItems(subItems, parentSection)
            } else {
                if (sectionItemValue.has(JSON_KEY_TEXT) && sectionItemValue[JSON_KEY_TEXT] is JSONObject) {
                    val textObj = sectionItemValue.getJSONObject(JSON_KEY_TEXT)
                    addSubSectionItem(textObj, parentSection)
                } else {
                    addSubSectionItem(sectionItemValue, parentSection)
                }
            }
        } else if (sectionItemValue is String) {
            // handle case when sectionItemValue is a String
            val subSection = createSection("")
            subSection.listItems2.add(DrugMonographSection.subSection().apply {
                item = sectionItemValue
            })
            parentSection.subsections?.add(subSection)
        }
    }

    /**
     * Wraps the single item in its own untitled section appended to the parent, so each item is a
     * separate child.
     */
    private fun addSubSectionItem(jsonObject: JSONObject, parentSection: DrugMonographSection) {
        val subSection = createSection("")
        val newItem = DrugMonographSection.subSection()
        newItem.item = if (jsonObject.has(JSON_KEY_TEXT) && jsonObject[JSON_KEY_TEXT] is JSONObject) {
            jsonObject.getJSONObject(JSON_KEY_TEXT).optString(JSON_KEY_TEXT)
        } else {
            jsonObject.optString(JSON_KEY_TEXT)
        }
        // Example: {"Text":{"Text":"a","CalcType":"x"},"CalcType":"y"} gives "y". With the outer
        // CalcType set to "", it gives "x".
        val calcType = when {
            // A non-empty top-level CalcType takes precedence; an empty one falls back to the
            // nested one.
            jsonObject.has(JSON_KEY_CALC_TYPE) && jsonObject.optString(JSON_KEY_CALC_TYPE).isNotEmpty() -> jsonObject.optString(JSON_KEY_CALC_TYPE)
            jsonObject.has(JSON_KEY_TEXT) && jsonObject[JSON_KEY_TEXT] is JSONObject -> jsonObject.getJSONObject(JSON_KEY_TEXT).optString(JSON_KEY_CALC_TYPE)
            else -> null
        }
        // A non-empty top-level calc type, or a calc type key inside the text object, marks a calculator link
        newItem.crossLinkType = if (jsonObject.has(JSON_KEY_CALC_TYPE) && jsonObject.optString(JSON_KEY_CALC_TYPE).isNotEmpty()) {
            CrossLink.Type.CALC
        } else if (jsonObject.has(JSON_KEY_TEXT) && jsonObject[JSON_KEY_TEXT] is JSONObject
                && jsonObject.getJSONObject(JSON_KEY_TEXT).has(JSON_KEY_CALC_TYPE)) {
            CrossLink.Type.CALC
        } else {
            null
        }
        // An empty or absent calc type leaves the id null even when the link type is CALC, for
        // example with a nested CalcType of "".
        newItem.crossLinkId = if (!calcType.isNullOrEmpty()) calcType else null
        subSection.listItems2.add(newItem)
        parentSection.subsections?.add(subSection)
    }


}
