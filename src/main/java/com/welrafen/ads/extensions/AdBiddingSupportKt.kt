/*
 * Gives AdBiddingSupport a map view of its profileSegVar string. A null string yields an empty
 * map.
 */
package com.welrafen.ads.extensions

import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport

// Parses "key=value;key=value" pairs from profileSegVar.
fun AdBiddingSupport.profileSegVarHashMap(): Map<String, String> {
    val profileSegVarHashMap = hashMapOf<String, String>()
    profileSegVar?.split(";")?.let {
        if (it.isNotEmpty()) {
            it.forEach {
                val keyValueStringArray = it.split("=")
                // Only entries with exactly one "=" are kept. For example, "a=b=c" and "flag" are
                // dropped, "k=" maps k to an empty value, and a repeated key keeps its last value.
                if (keyValueStringArray.isNotEmpty() && keyValueStringArray.size == 2) {
                    profileSegVarHashMap[keyValueStringArray[0]] = keyValueStringArray[1]
                }
            }
        }
    }
    return profileSegVarHashMap
}
