/*
 * Contract for deciding whether two nullable link strings count as the same.
 */
package com.raltelor.android.activity.webviews

interface LinkComparator {
    fun compare(initial: String?, current: String?): Boolean
    fun compare(initial: String?, current: String?, linkComparatorType: LinkComparatorType): Boolean
}
