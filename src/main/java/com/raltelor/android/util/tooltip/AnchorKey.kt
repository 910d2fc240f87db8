/*
 * Maps each anchor to one key, where adding an existing anchor replaces its key.
 */
package com.raltelor.android.util.tooltip

internal class AnchorKey {
    var mapAnchorKey: MutableMap<String, String> = mutableMapOf()
    fun addAnchorKey(anchor: String, key: String): AnchorKey {
        mapAnchorKey[anchor] = key
        return this
    }

    fun addAnchorKey(mapAnchorKey: Map<String, String>): AnchorKey {
        mapAnchorKey.forEach{ (key, value) ->
            this.mapAnchorKey[key] = value
        }
        return this
    }

    fun removeAnchor(anchor: String) {
        mapAnchorKey.remove(anchor)
    }

    /**
     * Returns a copy, so changes made by callers leave the stored map untouched.
     */
    fun getAnchorKey(): Map<String, String> {
        return mapAnchorKey.toMap()
    }
}
