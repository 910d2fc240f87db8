/*
 * Pairs five languages with integer codes; ofRaw maps a code back or returns null.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

enum class AppLanguage(val raw: Int) {
  ENGLISH(0),
  FRENCH(1),
  GERMAN(2),
  ITALIAN(3),
  SPANISH(4);

  companion object {
    fun ofRaw(raw: Int): AppLanguage? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
