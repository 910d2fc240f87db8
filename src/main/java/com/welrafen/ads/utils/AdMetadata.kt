/*
 * Value holder pairing an ad's list position, edge-of-list flag and measured height.
 */
package com.welrafen.ads.utils

data class AdMetadata(
    val adPos: Int,
    val isFirstOrLastInList: Boolean,
    val measuredHeight: Int
)
