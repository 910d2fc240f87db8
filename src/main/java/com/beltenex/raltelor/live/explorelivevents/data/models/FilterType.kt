/*
 * Distinguishes the two filter categories, specialty and location.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

enum class FilterType {
    Specialty, Location
}
