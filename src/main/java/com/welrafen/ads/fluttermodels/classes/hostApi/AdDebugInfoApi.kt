package com.welrafen.ads.fluttermodels.classes.hostApi

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Handler of messages sent from Flutter to the ad debug info screen.
 */
interface AdDebugInfoApi {

  companion object {
    /** The codec used by AdDebugInfoApi. */
    val codec: MessageCodec<Any?> by lazy {
      ad_debug_info_apiPigeonCodec()
    }
    /** Sets up an instance of `AdDebugInfoApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: AdDebugInfoApi?, messageChannelSuffix: String = "") {
    }
  }
}
