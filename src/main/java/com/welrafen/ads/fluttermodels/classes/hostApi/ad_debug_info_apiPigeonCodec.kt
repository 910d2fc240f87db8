package com.welrafen.ads.fluttermodels.classes.hostApi

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The Pigeon codec of the ad debug info API: its data class as a list. */
internal open class ad_debug_info_apiPigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { AdDebugInfo.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is AdDebugInfo -> { stream.write(129); writeValue(stream, value.toList()) }
      else -> super.writeValue(stream, value)
    }
  }
}
