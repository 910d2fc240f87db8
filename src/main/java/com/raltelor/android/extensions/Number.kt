/*
 * Converts between dp and px. toPx scales by the system display density; toDp divides by the given
 * context's density and truncates, so 5 px at density 2.0 gives 2.
 */
package com.raltelor.android.extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

val Number.toPx
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics)

fun Number.toDp(context: Context): Int {
    val metrics = context.resources.displayMetrics
    return (this.toFloat() / metrics.density).toInt()
}
