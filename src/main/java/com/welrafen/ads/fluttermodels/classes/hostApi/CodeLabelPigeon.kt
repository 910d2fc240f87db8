/*
 * Holds a code and label pair sent over a message channel as a two-element list. toList writes the
 * code at index 0 and the label at 1, and fromList reads them back from the same places.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

data class CodeLabelPigeon (
  val code: String,
  val label: String
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): CodeLabelPigeon {
      val code = pigeonVar_list[0] as String
      val label = pigeonVar_list[1] as String
      return CodeLabelPigeon(code, label)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      code,
      label,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val pigeon = other as CodeLabelPigeon
    return AdDebugParametersApiPigeonUtils.deepEquals(code, pigeon.code) &&
      AdDebugParametersApiPigeonUtils.deepEquals(label, pigeon.label)
  }

  /**
   * With class hash c and field hashes a and b, this yields 961c + 31a + b, wrapping on Int
   * overflow.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(code)
    result = 31 * result + AdDebugParametersApiPigeonUtils.deepHash(label)
    return result
  }
}
