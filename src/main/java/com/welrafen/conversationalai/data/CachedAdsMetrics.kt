/*
 * Holds ad metrics where a missing value is null; both default to null.
 */
package com.welrafen.conversationalai.data

data class CachedAdsMetrics(
  val leadConceptId: String? = null,
  val messageIntent: String? = null
)
