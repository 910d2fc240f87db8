/*
 * Selects exact string matching or host-and-path matching for link comparison.
 */
package com.raltelor.android.activity.webviews

enum class LinkComparatorType {
    DEFAULT,
    URI_WITHOUT_PARAMS
}
