/*
 * Serializes a string-to-string section map into a JSON object with Gson.
 */
package wbmd.mobile.docscribe.extensions

import com.google.gson.Gson

val Map<String, String>.templateSectionsToJson: String
    get() = Gson().toJson(this)
