/*
 * Pairs each text alignment with its string key; getByValue returns null when no key matches.
 */
package com.welrafen.ads.utils.adstyle

enum class WBMDAdTextAlignment(val value: String) {
    TextStart("start"),
    TextCenter("center"),
    TextEnd("end");

    companion object {
        fun getByValue(value: String): WBMDAdTextAlignment? = values().firstOrNull { it.value == value }
    }
}
