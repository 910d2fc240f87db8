/*
 * Encodes and decodes the ad debug parameters messages between Flutter and the host.
 * AdDebugParameters travels under type byte 129 and CodeLabelPigeon under 130, each as the list of
 * its fields. Any other value falls back to StandardMessageCodec, and each class must use the same
 * byte when reading and when writing.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The Pigeon codec of the ad debug parameters API: its data classes as lists. */
internal open class ad_debug_parameters_apiPigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      // The as? cast makes a payload under 129 or 130 that is not a list decode to null instead of
      // throwing.
      129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { AdDebugParameters.fromList(it) }
      130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { CodeLabelPigeon.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is AdDebugParameters -> { stream.write(129); writeValue(stream, value.toList()) }
      is CodeLabelPigeon -> { stream.write(130); writeValue(stream, value.toList()) }
      else -> super.writeValue(stream, value)
    }
  }
}
