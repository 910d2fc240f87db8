package com.welrafen.wbmdcommons.utils

/** The asset id sent with analytics calls: "['<contentId>'], ['<contentGuid>'], ['<url>']". */
class ChronicleIDUtil {
    fun generateAssetId(contentId: String?, contentGuid: String?, url: String?): String? {
        if (contentId.isNullOrEmpty() && contentGuid.isNullOrEmpty() && url.isNullOrEmpty()) return null
        return "['${contentId.orEmpty()}'], ['${contentGuid.orEmpty()}'], ['${url.orEmpty()}']"
    }
}
