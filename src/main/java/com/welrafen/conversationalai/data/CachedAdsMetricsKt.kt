package com.welrafen.conversationalai.data

import com.welrafen.conversationalaicore.models.CoreAdsMetrics

/**
 * Convert a Core value object of CoreAdsMetrics (using no-null strings) into a CachedAdsMetrics
 * object that uses null values in place of a blank string.
 */
fun CoreAdsMetrics?.toCachedAdsMetrics(): CachedAdsMetrics {
  if (this == null) return CachedAdsMetrics()
  // isBlank also matches whitespace-only text, so "  " becomes null too.
  val lcId = if (leadConceptId.isBlank()) null else leadConceptId
  val msg = if (intent.isBlank()) null else intent
  return CachedAdsMetrics(lcId, msg)
}
