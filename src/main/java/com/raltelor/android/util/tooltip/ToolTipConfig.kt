/*
 * Builds a tooltip setup from linked stores: an ordered anchor list, an anchor-to-key map and a
 * key-to-message store, plus whole ToolTipInfo records. Lookups go from anchor to key to message,
 * and every add and remove returns this for chaining.
 */
package com.raltelor.android.util.tooltip

class ToolTipConfig {
    private val listAnchor: Anchor = Anchor()
    private val mapAnchorKey = AnchorKey()
    private val mapKeyMsg = TooltipMessage()
    private val listInfo: MutableList<ToolTipInfo> = mutableListOf()

    fun addItem(anchor: String, key: String, message: String): ToolTipConfig {
        listAnchor.addAnchor(anchor)
        mapAnchorKey.addAnchorKey(anchor, key)
        mapKeyMsg.addKeyMessage(key, message)
        return this
    }

    fun addItem(toolTipInfo: ToolTipInfo): ToolTipConfig {
        listInfo.add(toolTipInfo)
        // The record is kept before its fields go into the stores, so getToolTipInfo can later
        // return it with its align and colours instead of a plain fallback.
        return addItem(toolTipInfo.anchor, toolTipInfo.key, toolTipInfo.msg)
    }

    fun getToolTipInfo(anchor: String): ToolTipInfo {
        val key = mapAnchorKey.getAnchorKey()[anchor]
        val msg = mapKeyMsg.getKeyMessage()[key]
        // An anchor with no key gives a fallback with empty key and message.
        var toolTipInfo: ToolTipInfo = ToolTipInfo(anchor = anchor, key = key.orEmpty(), msg = msg.orEmpty())
        // A stored info for this anchor whose key and message match the maps replaces the fallback,
        // and the last match wins.
        listInfo.forEach {
            if(it.anchor == anchor && it.key == key.orEmpty() && it.msg == msg.orEmpty()){
                toolTipInfo = it
            }
        }
        return toolTipInfo
    }

    fun removeItem(anchor: String?, key: String?): ToolTipConfig {
        anchor?.let {
            listAnchor.removeAnchor(anchor = anchor)
            mapAnchorKey.removeAnchor(anchor = anchor)
            // Removing by anchor drops every stored record for it, while the key's message stays
            // unless key is also passed.
            listInfo.removeAll { item -> item.anchor == anchor }
        }
        key?.let {
            mapKeyMsg.removeMessage(key = key)
        }
        return this
    }

    fun getOrder(): List<String> {
        return listAnchor.getOrder()
    }

    fun getKey(anchor: String): String? {
        return mapAnchorKey.getAnchorKey()[anchor]
    }

    fun getMessage(key: String): String {
        return mapKeyMsg.getKeyMessage()[key].orEmpty()
    }
}
