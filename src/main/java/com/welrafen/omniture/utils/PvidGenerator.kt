/*
 * Builds an ID from the current epoch seconds followed by a random number from 0 to 99999999.
 */
package com.welrafen.omniture.utils

object PvidGenerator {
    fun generatePVID():String{
        val currentTime = System.currentTimeMillis() / 1000
        val randomInt = IntRange(0, 99999999).random()
        return "" + currentTime + randomInt
    }
}
