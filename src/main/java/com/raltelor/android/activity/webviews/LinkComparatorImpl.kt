/*
 * Matches two links either by exact string equality or by equal host and path. The one-argument
 * compare uses the mode fixed at construction, while the three-argument form uses the mode passed
 * in.
 */
package com.raltelor.android.activity.webviews

import android.net.Uri

class LinkComparatorImpl(private val type: LinkComparatorType): LinkComparator {

    override fun compare(initial: String?, current: String?): Boolean {
        return when (type) {
            LinkComparatorType.DEFAULT -> {
                initial == current
            }
            LinkComparatorType.URI_WITHOUT_PARAMS -> {
                // Compares host and path, so query and fragment are ignored.
                Uri.parse(initial).host == Uri.parse(current).host && Uri.parse(initial).path == Uri.parse(current).path
            }
        }
    }

    override fun compare(initial: String?, current: String?, linkComparatorType: LinkComparatorType): Boolean {
        return when (linkComparatorType) {
            LinkComparatorType.DEFAULT -> {
                initial == current
            }
            LinkComparatorType.URI_WITHOUT_PARAMS -> {
                Uri.parse(initial).host == Uri.parse(current).host && Uri.parse(initial).path == Uri.parse(current).path
            }
        }
    }

}
