/*
 * Keeps one process-wide, insertion-ordered map from list position to a boolean flag, and
 * clearState empties it for every caller.
 */
package com.welrafen.ads.list

object AdLabelStateManager {
    private val labelStateMap = LinkedHashMap<Int, Boolean>()

    fun saveLabelState(position: Int, showTop: Boolean) {
        labelStateMap[position] = showTop
    }

    fun getLabelState(position: Int): Boolean? = labelStateMap[position]

    fun clearState() {
        labelStateMap.clear()
    }
}
