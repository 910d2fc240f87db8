/*
 * Builds short lowercase link codes from calculator names, splits underscore-joined tracker IDs
 * into a map, and holds one pending Action for a later page view. A code comes from up to three
 * space-separated words, and validateString and isValidLength decide which words count. The
 * pending Action lives in the companion, so every caller shares it: markDeferredOmnitureAction
 * sets it and useDeferredAction reads and clears it.
 */
package com.welrafen.qxcalculator.util

import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView

class OmnitureUtil {

    /**
     * With length 1 it takes two characters, so a non-empty name then needs at least two; with any
     * other length it takes one.
     */
    private fun getSubStringForOmniture(calcName: String?, length: Int): String {
        return if (calcName.isNullOrEmpty()) {
            ""
        } else if (length == 1) {
            calcName.substring(0, 2).lowercase()
        } else {
            calcName.substring(0, 1).lowercase()
        }
    }

    /**
     * Checks for the string length greater than or equal to 2
     * @param name
     */
    fun isValidLength(name: String) = name.length >= 2

    /**
     * Removes the literal text "[^A-Za-z0-9]" from a String of 2 or more chars
     * @param name
     */
    fun validateString(name: String) = if(name.length >= 2)
                                            name.replace("[^A-Za-z0-9]", "")
                                        else name


    /**
     * Returns -mLink string for sending to Omniture by using passed parameter
     * @param category
     */
    fun getMLinkForOmniture(category: String?): String {
        return if (category.isNullOrEmpty()) {
            ""
        } else {
            getMLinkFromCategoryName(category)
        }
    }

    /**
     * Returns category string for sending to Omniture from Calculator names
     * e.g: PERC1993 -> pe, IICC -> ii, QS -> qs, ANC-> an
     * @param categoryName
     */
    private fun getMLinkFromCategoryName(categoryName: String?): String {
        categoryName?.let {
            // Splits on single spaces, so a double space leaves an empty word. The result always
            // has at least one element, so the final return "" is reached only for a null name.
            val calcName = it.split(" ")
            val size = calcName.size
            if (size > 1) { //Checking for Name with proper space: ANC Epworth
                val validatedStringOne = validateString(calcName[0])
                val validatedStringTwo = validateString(calcName[1])

                // The first two words decide the branch. A third word matters only when one of the
                // first two is shorter than two characters, and two short words are joined whole,
                // so "A B" gives ab.
                return when {
                    isValidLength(validatedStringOne) && isValidLength(validatedStringTwo) -> {
                        // For example, "QS (Quick)" gives qs, while "ANC Epworth" gives ae, one
                        // letter from each word.
                        if(calcName[1].startsWith("(")){
                            getSubStringForOmniture(validatedStringOne, 1)
                        } else {
                            "${getSubStringForOmniture(validatedStringOne, size)}${getSubStringForOmniture(validatedStringTwo, size)}"
                        }
                    }

                    // The third word is checked before validateString runs on it. "ANC  Epworth"
                    // with a double space gives ae, and "Wells X" gives w.
                    isValidLength(validatedStringOne) && !isValidLength(validatedStringTwo) -> {
                        // A lone dash after the first word keeps two letters of that word: "QTc -
                        // Bazett" gives qt.
                        if (validatedStringTwo == "-") {
                            getSubStringForOmniture(validatedStringOne, 1)
                        }
                        else if (calcName.size>2 && isValidLength(calcName[2])) {
                            "${getSubStringForOmniture(validatedStringOne, size)}${getSubStringForOmniture(validateString(calcName[2]), size)}"
                        } else {
                            "${getSubStringForOmniture(validatedStringOne, size)}"
                        }
                    }

                    // For example, "A Wells Score" gives ws, and "A Score" gives s.
                    !isValidLength(validatedStringOne) && isValidLength(validatedStringTwo) -> {
                        if (calcName.size>2 && isValidLength(calcName[2])) {
                            "${getSubStringForOmniture(validatedStringTwo, size)}${getSubStringForOmniture(validateString(calcName[2]), size)}"
                        } else {
                            "${getSubStringForOmniture(validatedStringTwo, size)}"
                        }
                    }

                    else -> {
                        "${validatedStringOne}${validatedStringTwo}".lowercase()
                    }
                }
            } else if (size == 1) { //Checking for Single Name:(Cockcroft-Gault, BMI, etc)
                val validatedString1= validateString(calcName[0])
                return if(isValidLength(validatedString1)){
                     getSubStringForOmniture(validatedString1, size)
                    } else{
                        validatedString1.lowercase()
                    }
            }
        }
        return ""
    }

    companion object{
        var deferredAction: Action? = null
        var generatedPvid: String = ""

        fun getTrackerIdData(trackerId: String): HashMap<String, Any> {
            return parseTrackerIdData(trackerId)
        }

        /**
         * Function to mark a omniture event to be fired on hit tracking.
         */
        fun markDeferredOmnitureAction(
            module: String,
            link: String,
            data: HashMap<String, String>? = null
        ): Action? {
            val builder = Action.ActionBuilder()
            builder.mmodule(module)
            builder.mlink(link)
            val action: Action = builder.build()

            if (!data.isNullOrEmpty()) {
                action.dataMap.putAll(data)
            }

            // Overwrites any earlier pending action, which is then lost before a page view can use
            // it.
            deferredAction = action

            return deferredAction
        }

        private fun parseTrackerIdData(trackerId: String): HashMap<String, Any> {
            val data: HashMap<String, Any> = HashMap()

            // Expects at least five underscore-separated parts, as in a_b_c_d_e. Fewer parts make
            // the indexing throw, and any extra parts are ignored.
            trackerId.split("_").let {
                data["wapp.sptr"] = it[0]
                data["wapp.sprod"] = it[1]
                data["wapp.sprodid"] = it[2]
                data["wapp.sact"] = it[3]
                data["wapp.sactid"] = it[4]
            }

            return data
        }

        // Works as mediator to get deferred data to detail in the page view.
        private fun useDeferredAction(pageViewBuilder: PageView.PageViewBuilder) {
            if (deferredAction != null) {
                // Only module and link reach the page view; the action's dataMap values are not
                // copied here.
                pageViewBuilder.mmodule(deferredAction?.mmodule.toString())
                pageViewBuilder.mlink(deferredAction?.mlink.toString())

                // Clearing it makes each mark apply to one page view only.
                deferredAction = null
            }
        }
    }
}
