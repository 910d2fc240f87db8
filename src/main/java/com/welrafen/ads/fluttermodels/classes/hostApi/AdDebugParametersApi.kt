/*
 * Declares the host-side handler for two calls made from Flutter, a continue-button tap and a
 * request to save AdDebugParameters. setUp binds one BasicMessageChannel per call, each named from
 * a fixed prefix, the method name and an optional suffix. Each handler replies with a one-element
 * null list on success or with the wrapped error.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Handler of messages sent from Flutter.
 */
interface AdDebugParametersApi {
  fun onContinueButtonTapped()
  fun requestAppToSaveParameters(parameters: AdDebugParameters)

  companion object {
    /** The codec used by AdDebugParametersApi. */
    val codec: MessageCodec<Any?> by lazy {
      ad_debug_parameters_apiPigeonCodec()
    }
    /** Sets up an instance of `AdDebugParametersApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: AdDebugParametersApi?, messageChannelSuffix: String = "") {
      // A suffix of "main" gives channel names ending ".main", while an empty suffix adds nothing.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.AdDebugParametersApi.onContinueButtonTapped$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              api.onContinueButtonTapped()
              // A single null entry tells the Flutter side that the call succeeded with no return
              // value.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = AdDebugParametersApiPigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // Passing a null api clears any handler previously registered under this channel name.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.AdDebugParametersApi.requestAppToSaveParameters$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val parametersArg = args[0] as AdDebugParameters
            var wrapped: List<Any?>
            try {
              api.requestAppToSaveParameters(parametersArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = AdDebugParametersApiPigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
