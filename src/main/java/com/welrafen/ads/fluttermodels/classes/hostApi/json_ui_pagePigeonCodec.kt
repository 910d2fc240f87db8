package com.welrafen.ads.fluttermodels.classes.hostApi

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The Pigeon codec of the JSON UI page API: its enums as raw ints and its data classes as lists. */
internal open class json_ui_pagePigeonCodec : StandardMessageCodec() {
  /**
   * Decodes by type byte: 129 to 132 are enums sent as numbers, 133 to 136 are data classes sent
   * as lists, and any other byte goes to StandardMessageCodec.
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      // Enum raws arrive as Long and are narrowed with toInt before ofRaw, so for example 2L
      // becomes ofRaw(2). The plain as cast throws if the payload is not a Long, unlike the as?
      // used for lists.
      129.toByte() -> (readValue(buffer) as Long?)?.let { AdType.ofRaw(it.toInt()) }
      130.toByte() -> (readValue(buffer) as Long?)?.let { AppLanguage.ofRaw(it.toInt()) }
      131.toByte() -> (readValue(buffer) as Long?)?.let { AdSupportedAppName.ofRaw(it.toInt()) }
      132.toByte() -> (readValue(buffer) as Long?)?.let { AppTheme.ofRaw(it.toInt()) }
      // From here on the payloads are lists of fields, and a payload that is not a list decodes to
      // null.
      133.toByte() -> (readValue(buffer) as? List<Any?>)?.let { JsonUIClickAction.fromList(it) }
      134.toByte() -> (readValue(buffer) as? List<Any?>)?.let { JsonUIAnalyticsEvent.fromList(it) }
      135.toByte() -> (readValue(buffer) as? List<Any?>)?.let { AdSizeData.fromList(it) }
      136.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ScrollViewFrame.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  /**
   * Writes one tag byte and then the payload: an enum's raw widened to Long, or a data class's
   * toList. stream.write takes an Int but writes only its low 8 bits, so 129 goes out as the byte
   * that 129.toByte() matches on read.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is AdType -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
      is AppLanguage -> { stream.write(130); writeValue(stream, value.raw.toLong()) }
      is AdSupportedAppName -> { stream.write(131); writeValue(stream, value.raw.toLong()) }
      is AppTheme -> { stream.write(132); writeValue(stream, value.raw.toLong()) }
      is JsonUIClickAction -> { stream.write(133); writeValue(stream, value.toList()) }
      is JsonUIAnalyticsEvent -> { stream.write(134); writeValue(stream, value.toList()) }
      is AdSizeData -> { stream.write(135); writeValue(stream, value.toList()) }
      is ScrollViewFrame -> { stream.write(136); writeValue(stream, value.toList()) }
      else -> super.writeValue(stream, value)
    }
  }
}
