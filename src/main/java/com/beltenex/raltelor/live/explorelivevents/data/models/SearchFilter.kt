package com.beltenex.raltelor.live.explorelivevents.data.models

/**
 * One search filter: a profession with its specialty, and the values it lists.
 */
data class SearchFilter(
    val list: List<String>? = null,
    val profession: String? = null,
    val specialty: String? = null
)
