/*
 * Light and dark themes coded 0 and 1; ofRaw gives null otherwise.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

enum class AppTheme(val raw: Int) {
  LIGHT(0),
  DARK(1);

  companion object {
    fun ofRaw(raw: Int): AppTheme? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
