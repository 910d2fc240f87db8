/*
 * Lists the quick filter kinds, each with a display label string.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

enum class QuickFilterType(val value: String) {
    Specialty("Specialty"), DateRange("Date Range"), Location("Location")
}
