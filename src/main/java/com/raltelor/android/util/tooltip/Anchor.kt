/*
 * Keeps an ordered list of anchor names with no duplicates, where adding a name again moves it to
 * the end.
 */
package com.raltelor.android.util.tooltip

internal class Anchor {
    var anchorOrder: MutableList<String> = ArrayList()

    fun addAnchor(anchor: String): Anchor {
        if(anchorOrder.contains(anchor)){
            anchorOrder.remove(anchor)
        }
        anchorOrder.add(anchor)
        return this
    }
    fun addAnchors(anchors: List<String>): Anchor {
        // toSet keeps first-occurrence order, so adding [b, a, b] appends b then a.
        val uniqueAnchors = anchors.toSet()
        anchorOrder.removeAll(uniqueAnchors)
        anchorOrder.addAll(uniqueAnchors)
        return this
    }

    fun removeAnchor(anchor: String) {
        anchorOrder.remove(anchor)
    }

    fun getOrder(): List<String> {
        return anchorOrder.toList()
    }
}
