/*
 * Carries a set of ad debug settings between Flutter and the Android host as a Pigeon message,
 * made of five override flags, four string values and two optional lists. The message is encoded
 * as a positional list: toList writes the eleven fields in declaration order and the companion
 * fromList reads them back by the same indexes, so the two must always change together. Equality
 * and hashing go field by field through AdDebugParametersApiPigeonUtils rather than the data class
 * defaults.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

/**
 * Represents data sent in Pigeon messages.
 */
data class AdDebugParameters (
  val isDebugButtonsActive: Boolean,
  val isAdUnitOverridden: Boolean,
  val isParametersOverridden: Boolean,
  val isBannerAdSizeOverridden: Boolean,
  val isCustomFormatIdsOverridden: Boolean,
  val adUnitValue: String,
  val parametersValue: String,
  val bannerAdSizeValue: String,
  val customFormatIdsValue: String,
  val sizesForPos: List<String>? = null,
  val codeLabelsForAdUnitAndPos: List<CodeLabelPigeon>? = null
)
{
  companion object {
    /**
     * Rebuilds an instance from a decoded Pigeon list by fixed index, 0 through 10. A list shorter
     * than eleven items, or a wrong type at any index, throws. A null at indexes 0 to 8 also
     * throws, while indexes 9 and 10 accept null.
     */
    fun fromList(pigeonVar_list: List<Any?>): AdDebugParameters {
      val isDebugButtonsActive = pigeonVar_list[0] as Boolean
      val isAdUnitOverridden = pigeonVar_list[1] as Boolean
      val isParametersOverridden = pigeonVar_list[2] as Boolean
      val isBannerAdSizeOverridden = pigeonVar_list[3] as Boolean
      val isCustomFormatIdsOverridden = pigeonVar_list[4] as Boolean
      val adUnitValue = pigeonVar_list[5] as String
      val parametersValue = pigeonVar_list[6] as String
      val bannerAdSizeValue = pigeonVar_list[7] as String
      val customFormatIdsValue = pigeonVar_list[8] as String
      // Because of generic erasure, these list casts check only that the value is a List; the
      // element types are not checked here.
      val sizesForPos = pigeonVar_list[9] as List<String>?
      val codeLabelsForAdUnitAndPos = pigeonVar_list[10] as List<CodeLabelPigeon>?
      return AdDebugParameters(isDebugButtonsActive, isAdUnitOverridden, isParametersOverridden, isBannerAdSizeOverridden, isCustomFormatIdsOverridden, adUnitValue, parametersValue, bannerAdSizeValue, customFormatIdsValue, sizesForPos, codeLabelsForAdUnitAndPos)
    }
  }
  /**
   * Must keep the exact index order that fromList reads. For example, swapping adUnitValue and
   * parametersValue here would silently swap them on the Flutter side, because both are strings.
   */
  fun toList(): List<Any?> {
    return listOf(
      isDebugButtonsActive,
      isAdUnitOverridden,
      isParametersOverridden,
      isBannerAdSizeOverridden,
      isCustomFormatIdsOverridden,
      adUnitValue,
      parametersValue,
      bannerAdSizeValue,
      customFormatIdsValue,
      sizesForPos,
      codeLabelsForAdUnitAndPos,
    )
  }
  override fun equals(other: Any?): Boolean {
    // The exact runtime class is compared, so any other type, or null, is never equal.
    if (other == null || other::class != this::class) {
      return false
    }
    if (this === other) {
      return true
    }
    // This cast cannot fail, because the class check above has already passed.
    val that = other as AdDebugParameters
    // Compares all eleven fields in declaration order and stops at the first mismatch. Any field
    // added to the class must be added here and in hashCode.
    return AdDebugParametersApiPigeonUtils.deepEquals(this.isDebugButtonsActive, that.isDebugButtonsActive) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.isAdUnitOverridden, that.isAdUnitOverridden) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.isParametersOverridden, that.isParametersOverridden) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.isBannerAdSizeOverridden, that.isBannerAdSizeOverridden) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.isCustomFormatIdsOverridden, that.isCustomFormatIdsOverridden) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.adUnitValue, that.adUnitValue) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.parametersValue, that.parametersValue) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.bannerAdSizeValue, that.bannerAdSizeValue) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.customFormatIdsValue, that.customFormatIdsValue) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.sizesForPos, that.sizesForPos) &&
      AdDebugParametersApiPigeonUtils.deepEquals(this.codeLabelsForAdUnitAndPos, that.codeLabelsForAdUnitAndPos)
  }

  override fun hashCode(): Int {
    // Seeding with the class hash keeps this type's hashes apart from another type that holds the
    // same values. Each step multiplies by 31 and lets Int overflow wrap.
    var result = javaClass.hashCode()
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.isDebugButtonsActive)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.isAdUnitOverridden)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.isParametersOverridden)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.isBannerAdSizeOverridden)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.isCustomFormatIdsOverridden)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.adUnitValue)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.parametersValue)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.bannerAdSizeValue)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.customFormatIdsValue)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.sizesForPos)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(this.codeLabelsForAdUnitAndPos)
    return result
  }
}
