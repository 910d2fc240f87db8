package com.welrafen.ads.fluttermodels.classes.hostApi

/** The size the Flutter side renders an ad at, in dp. Generated-style Pigeon data class. */
data class AdSizeData(
  val width: Double? = null,
  val height: Double? = null
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): AdSizeData =
      AdSizeData(pigeonVar_list[0] as Double?, pigeonVar_list[1] as Double?)
  }

  fun toList(): List<Any?> = listOf(width, height)
}
