/*
 * Pairs search filters with a location list that defaults to empty when not passed.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

data class FiltersResponse(
    val searchFilters: List<SearchFilter>,
    val allLocations: List<String> = listOf()
)
