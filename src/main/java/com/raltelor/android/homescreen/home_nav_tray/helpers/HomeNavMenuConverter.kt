/*
 * Stores a menu order as comma-separated integers and parses it back; empty text or any piece that
 * fails to parse, such as " 1" with a leading space, yields NavItemManager's default order
 * instead.
 */
package com.raltelor.android.homescreen.home_nav_tray.helpers

import com.raltelor.android.homescreen.home_nav_tray.repositories.NavItemManager

class HomeNavMenuConverter {
    fun convert(items: List<Int>): String {
        return items.joinToString(",")
    }

    fun decode(itemsString: String): List<Int> {
        return if (itemsString.isNotEmpty()) try {
            itemsString.split(",").map { it.toInt() }
        } catch (e: Exception) {
            NavItemManager().getDefaultOrder()
        } else NavItemManager().getDefaultOrder()
    }
}
