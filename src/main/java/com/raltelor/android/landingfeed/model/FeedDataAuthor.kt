/*
 * Holds three optional author byline texts, each null unless given.
 */
package com.raltelor.android.landingfeed.model

data class FeedDataAuthor(
    val authorNameByline: String? = null,
    val authorDescriptionByline: String? = null,
    val authorDisclosureByline: String? = null
)
