/*
 * Keeps a mutable map from keys to messages. Both add methods overwrite any message already stored
 * under the same key, and getKeyMessage returns a snapshot copy.
 */
package com.raltelor.android.util.tooltip

internal class TooltipMessage {
    var mapKeyMsg: MutableMap<String, String> = mutableMapOf()

     fun addKeyMessage( key:String, message:String): MutableMap<String, String> {
         mapKeyMsg[key] = message
        // Returns the live map, so changes made through it reach this instance.
        return mapKeyMsg
    }

     fun addKeyMessage(mapKeyMessage:Map<String, String>): TooltipMessage {
        for ((key, value) in mapKeyMessage) {
            mapKeyMsg[key] = value
        }
        return this
    }

    fun removeMessage(key:String) {
        mapKeyMsg.remove(key)
    }
    fun getKeyMessage():Map<String, String> {
        return mapKeyMsg.toMap()
    }

}
