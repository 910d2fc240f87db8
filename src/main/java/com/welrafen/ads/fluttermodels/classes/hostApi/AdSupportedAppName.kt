/*
 * Pairs each supported app with an integer code that ofRaw maps back, or null.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

enum class AdSupportedAppName(val raw: Int) {
  RALTELOR(0),
  UNIVADIS(1);

  companion object {
    fun ofRaw(raw: Int): AdSupportedAppName? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
