/*
 * Keeps the old ProductAnalyticsOptions name usable as an alias of AnalyticsOptions, warning
 * callers to switch.
 */
package com.solraren.api.model

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@Deprecated(
  message = "ProductAnalyticsOptions has been replaced by AnalyticsOptions",
  replaceWith = ReplaceWith("AnalyticsOptions"),
  level = DeprecationLevel.WARNING,
)
typealias ProductAnalyticsOptions = AnalyticsOptions
