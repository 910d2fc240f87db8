/*
 * Adapts landing-feed items into FFQItem models, using 1 for missing ids, and turns an FFQItem's
 * publish date into a readable string.
 */
package com.raltelor.android.fastFiveQuestion.extensions

import com.raltelor.android.landingfeed.model.FeedDataItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import wbmd.mobile.eed.models.FFQItem

/**
 * Extension property to convert FeedDataItem to FFQItem
 */
val FeedDataItem.toFFQItem: FFQItem
    get() = FFQItem(
        id = this.contentId?.toInt() ?: 1,
        conditionId = this.contentId?.toInt() ?: 1,
        title = this.title ?: "Fast Five Questions",
        description = this.description ?: "",
        publishDate = this.publishDate ?: "",
        url = this.url.toString(),
        contentId = this.contentId?.toInt() ?: 1
    )

/**
 * Extension property to format publish date for FFQItem
 */
val FFQItem.formatPublishDate: String
    get() {
        val publishDate = this.publishDate
        // Blank and unparseable dates both yield an empty string.
        if (publishDate.isBlank()) return ""

        return try {
            // Parse the date string and format it
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
            // The parser is lenient by default, so trailing text is ignored and a month of 13
            // rolls into the next year instead of throwing.
            val date = inputFormat.parse(publishDate)
            date?.let { outputFormat.format(it) } ?: ""
        } catch (e: ParseException) {
            ""
        }
    }
