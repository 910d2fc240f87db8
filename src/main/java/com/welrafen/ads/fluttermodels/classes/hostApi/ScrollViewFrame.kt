package com.welrafen.ads.fluttermodels.classes.hostApi

/** Where a scroll view sits inside a Flutter-rendered ad, in device pixels. Generated-style Pigeon data class. */
data class ScrollViewFrame(
  val x: Double,
  val y: Double,
  val width: Double,
  val height: Double
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ScrollViewFrame = ScrollViewFrame(
      pigeonVar_list[0] as Double, pigeonVar_list[1] as Double,
      pigeonVar_list[2] as Double, pigeonVar_list[3] as Double
    )
  }

  fun toList(): List<Any?> = listOf(x, y, width, height)
}
