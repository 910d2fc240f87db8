package com.raltelor.android.util

/**
 * A negative position still throws, because only positions above size are clamped.
 */
fun <E> MutableList<E>.safeAdd(position: Int, item: E) {
    val pos = if (position > size) {
        // position exceeds size of list, insert item at the end
        size
    } else {
        // put item in place requested
        position
    }
    add(pos, item)
}
