/*
 * Accepts an order only when its distinct values are non-empty and exactly match menuIds; repeats
 * are allowed, so [2,1,2] against {1,2} passes, while [1,3] fails.
 */
package com.raltelor.android.homescreen.home_nav_tray.helpers

class MenuOrderValidator {
    fun validate(order: List<Int>, menuIds: Set<Int>): Boolean {
        val duplicatesRemoved = order.distinct()
        return if (duplicatesRemoved.size != menuIds.size || duplicatesRemoved.isEmpty()) {
            false
        } else {
            duplicatesRemoved.forEach { if(!menuIds.contains(it)) return false }
            true
        }
    }
}
