/*
 * Holds debug details about one ad request and converts them to and from a flat, positional list
 * of seventeen values for use in messages. toList writes the fields in constructor order and the
 * companion's fromList reads them back by the same indices, so both must change together whenever
 * a field is added, removed or reordered. equals and hashCode are overridden to pass every field
 * through AdDebugInfoPigeonUtils, and both cover the same seventeen fields in the same order.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
@Suppress("CascadeIf", "RemoveExplicitTypeArguments", "PropertyName", "ConstPropertyName", "RedundantSuppression", "RemoveRedundantQualifierName", "SpellCheckingInspection", "RemoveSingleExpressionStringTemplate", "VariableNaming", "UnusedImport", "USELESS_CAST_TO_SUPERTYPE")
data class AdDebugInfo (
  val adUnit: String,
  val overriddenAdUnit: String,
  val pos: String,
  val overriddenPos: String,
  val requestedSizes: String,
  val overriddenRequestedSizes: String,
  val requestedNativeFormatIds: String,
  val overriddenRequestedNativeFormatIds: String,
  val resultingSizeOrNativeFormatId: String,
  val impressions: Long,
  val clicks: Long,
  val biddingTime: Double,
  val totalTime: Double,
  val pageName: String,
  val environment: String,
  val requestStartDateString: String,
  val jsonDataString: String
)
 {
  /**
   * Rebuilds an instance from the list form that toList produces.
   */
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): AdDebugInfo {
      // Each index is cast without checks: a list shorter than seventeen entries throws
      // IndexOutOfBoundsException, and a null or wrongly typed entry fails its cast, since every
      // field is non-nullable.
      val adUnit = pigeonVar_list[0] as String
      val overriddenAdUnit = pigeonVar_list[1] as String
      val pos = pigeonVar_list[2] as String
      val overriddenPos = pigeonVar_list[3] as String
      val requestedSizes = pigeonVar_list[4] as String
      val overriddenRequestedSizes = pigeonVar_list[5] as String
      val requestedNativeFormatIds = pigeonVar_list[6] as String
      val overriddenRequestedNativeFormatIds = pigeonVar_list[7] as String
      val resultingSizeOrNativeFormatId = pigeonVar_list[8] as String
      // These casts need a boxed Long, so a boxed Int at index 9 or 10 fails the cast instead of
      // widening.
      val impressions = pigeonVar_list[9] as Long
      val clicks = pigeonVar_list[10] as Long
      // For the same reason, indices 11 and 12 must hold boxed Doubles, and an integer value there
      // is rejected.
      val biddingTime = pigeonVar_list[11] as Double
      val totalTime = pigeonVar_list[12] as Double
      val pageName = pigeonVar_list[13] as String
      val environment = pigeonVar_list[14] as String
      val requestStartDateString = pigeonVar_list[15] as String
      val jsonDataString = pigeonVar_list[16] as String
      // Arguments are positional, so swapping two String fields would still compile but put each
      // value in the wrong field.
      return AdDebugInfo(adUnit, overriddenAdUnit, pos, overriddenPos, requestedSizes, overriddenRequestedSizes, requestedNativeFormatIds, overriddenRequestedNativeFormatIds, resultingSizeOrNativeFormatId, impressions, clicks, biddingTime, totalTime, pageName, environment, requestStartDateString, jsonDataString)
    }
  }
  /**
   * These positions are the layout that fromList reads; for example, impressions sits at index 9
   * and clicks at index 10.
   */
  fun toList(): List<Any?> {
    return listOf<Any?>(
      adUnit,
      overriddenAdUnit,
      pos,
      overriddenPos,
      requestedSizes,
      overriddenRequestedSizes,
      requestedNativeFormatIds,
      overriddenRequestedNativeFormatIds,
      resultingSizeOrNativeFormatId,
      impressions,
      clicks,
      biddingTime,
      totalTime,
      pageName,
      environment,
      requestStartDateString,
      jsonDataString,
    )
  }
  /**
   * Compares the same fields as hashCode, so equal instances hash alike as long as deepEquals and
   * deepHash agree with each other.
   */
  override fun equals(other: Any?): Boolean {
    // Rejecting null and other runtime classes first means the cast below cannot fail.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    // Fields are compared in declaration order, and the chain stops at the first mismatch.
    val info = other as AdDebugInfo
    return AdDebugInfoPigeonUtils.deepEquals(adUnit, info.adUnit) &&
      AdDebugInfoPigeonUtils.deepEquals(overriddenAdUnit, info.overriddenAdUnit) &&
      AdDebugInfoPigeonUtils.deepEquals(pos, info.pos) &&
      AdDebugInfoPigeonUtils.deepEquals(overriddenPos, info.overriddenPos) &&
      AdDebugInfoPigeonUtils.deepEquals(requestedSizes, info.requestedSizes) &&
      AdDebugInfoPigeonUtils.deepEquals(overriddenRequestedSizes, info.overriddenRequestedSizes) &&
      AdDebugInfoPigeonUtils.deepEquals(requestedNativeFormatIds, info.requestedNativeFormatIds) &&
      AdDebugInfoPigeonUtils.deepEquals(overriddenRequestedNativeFormatIds, info.overriddenRequestedNativeFormatIds) &&
      AdDebugInfoPigeonUtils.deepEquals(resultingSizeOrNativeFormatId, info.resultingSizeOrNativeFormatId) &&
      AdDebugInfoPigeonUtils.deepEquals(impressions, info.impressions) &&
      AdDebugInfoPigeonUtils.deepEquals(clicks, info.clicks) &&
      AdDebugInfoPigeonUtils.deepEquals(biddingTime, info.biddingTime) &&
      AdDebugInfoPigeonUtils.deepEquals(totalTime, info.totalTime) &&
      AdDebugInfoPigeonUtils.deepEquals(pageName, info.pageName) &&
      AdDebugInfoPigeonUtils.deepEquals(environment, info.environment) &&
      AdDebugInfoPigeonUtils.deepEquals(requestStartDateString, info.requestStartDateString) &&
      AdDebugInfoPigeonUtils.deepEquals(jsonDataString, info.jsonDataString)
  }

  override fun hashCode(): Int {
    // Starting from the class hash h, each field is folded in as 31 * result + fieldHash, so after
    // adUnit with hash a the result is 31h + a, and field order affects the final value. Int
    // arithmetic wraps on overflow without raising an error.
    var result = javaClass.hashCode()
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(adUnit)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(overriddenAdUnit)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(pos)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(overriddenPos)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(requestedSizes)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(overriddenRequestedSizes)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(requestedNativeFormatIds)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(overriddenRequestedNativeFormatIds)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(resultingSizeOrNativeFormatId)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(impressions)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(clicks)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(biddingTime)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(totalTime)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(pageName)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(environment)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(requestStartDateString)
    result = 31 * result + AdDebugInfoPigeonUtils.deepHash(jsonDataString)
    return result
  }
}
