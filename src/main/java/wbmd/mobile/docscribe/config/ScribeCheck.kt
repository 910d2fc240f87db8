/*
 * Regex patterns and keywords read from the remote config's scribecheck object.
 */
package wbmd.mobile.docscribe.config

data class ScribeCheck(
    val regex: List<String>,
    val keywords: List<String>,
)
