/*
 * Places where a configured view may appear; jsonValue holds each one's serialized name.
 */
package wbmd.mobile.eed.core

enum class EEDPosition(val jsonValue: String) {
    SCREEN_COMPLETE("screen_complete"),
    SCREEN_BOTTOM("screenBottom"),
    CONTENT_BOTTOM("contentBottom"),
    INLINE("inline")
}
