package com.welrafen.ads.fluttermodels.classes.hostApi

/**
 * Error class for passing custom error details to Flutter.
 * @property code The error code.
 * @property message The error message.
 * @property details The error details. Must be a datatype supported by the api codec.
 */
class JsonUIPageError (
  val code: kotlin.String,
  override val message: kotlin.String? = null,
  val details: Any? = null
) : RuntimeException()
