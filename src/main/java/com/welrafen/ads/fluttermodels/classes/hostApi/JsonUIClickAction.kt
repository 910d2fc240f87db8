/*
 * Carries a click action's optional type and URL as a two-element list in that order, with
 * field-by-field equality and hashing through JsonUiPagePigeonUtils.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class JsonUIClickAction (
  val clickActionType: String? = null,
  val clickActionURL: String? = null
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): JsonUIClickAction {
      // A null element gives a null field; a list with fewer than two elements throws.
      val clickActionType = pigeonVar_list[0] as String?
      val clickActionURL = pigeonVar_list[1] as String?
      return JsonUIClickAction(clickActionType, clickActionURL)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      clickActionType,
      clickActionURL,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val action = other as JsonUIClickAction
    return JsonUiPagePigeonUtils.deepEquals(clickActionType, action.clickActionType) &&
      JsonUiPagePigeonUtils.deepEquals(clickActionURL, action.clickActionURL)
  }

  override fun hashCode(): Int {
    // With class hash c and field hashes a and b, the result is 961c + 31a + b, wrapping on Int
    // overflow.
    var result = javaClass.hashCode()
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(clickActionType)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(clickActionURL)
    return result
  }
}
