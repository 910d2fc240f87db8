/*
 * String extensions that build Chronicle asset ids from article URLs. getAssetIdFromUrl sorts the
 * source id into a content id or a guid, then hands ChronicleIDUtil a normalized URL:
 * host-stripped, or prefixed "3prty:" for third-party articles. Each builder returns "[], [], []"
 * on empty input or a null result.
 */
package com.raltelor.android.util

import com.welrafen.wbmdcommons.utils.ChronicleIDUtil
import java.net.URI
import java.util.Locale

fun String.firstCap(): String {
    // Uppercases only the first character, so "news" becomes "News"; the receiver needs at least
    // one character.
    return this.substring(0, 1).uppercase(Locale.ROOT) + this.substring(1)
}
fun String.isNumeric(): Boolean {
    // The star lets an empty string count as numeric, so "" passes as a content id.
    return this.matches("^[0-9]*\$".toRegex())
}
fun String.generateThirdPartyNewsAssetIdFromUrl(
    contentId: String,
    contentGuid: String
): String {
    if (this.isNullOrEmpty()) return "[], [], []"
    return ChronicleIDUtil().generateAssetId(contentId, contentGuid, "3prty:${this.getNoHttpsUrl()}") ?: "[], [], []"
}
fun String.getAssetIdFromUrl(
    contentIdFromSource: String?,
    isThirdPartyArticle: Boolean
): String {
    if (this.isNullOrEmpty()) return "[], [], []"
    // A numeric source id is the content id; anything else is treated as the content guid
    var contentGuid: String = ""
    // "8472" gives contentId "8472" and guid ""; "a1b2" gives contentId "" and guid "a1b2"; null
    // leaves both empty.
    val contentId: String = if(contentIdFromSource!=null){
        if(contentIdFromSource.isNumeric()){
            contentIdFromSource
        }else{
            contentGuid = contentIdFromSource
            ""
        }
    }else{
        ""
    }
    return if (isThirdPartyArticle) {
        this.generateThirdPartyNewsAssetIdFromUrl(contentId, contentGuid)
    } else {

        ChronicleIDUtil().generateAssetId(contentId, contentGuid, this.getNoHttpsUrl(true)) ?: String.format("[], [], []")
    }
}
fun String.getAssetIdFromUrlForSavedContent(): String {
    if (this.isNullOrEmpty()) return "[], [], []"
    return ChronicleIDUtil().generateAssetId("", "", this) ?: String.format("[], [], []")
}

fun String.getNoHttpsUrl(withoutHost : Boolean = false): String {
    if (this.isNullOrEmpty()) return ""
    if(withoutHost){
        // A URL without a host yields an empty path.
        val host = URI(this).host ?: return ""
        return this.lowercase().replace("https://", "").replace(host, "")
    }
   return this.lowercase().replace("https://", "")
}
