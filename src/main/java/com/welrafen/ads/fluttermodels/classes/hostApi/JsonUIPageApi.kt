/*
 * Connects the Flutter ad page to a native JsonUIPageApi over eleven message channels, one per
 * call, and all of them share the lazily built codec. For each channel, the handler decodes the
 * argument list, calls the matching member of the registered implementation and replies with a
 * list built by JsonUiPagePigeonUtils. A success reply has one element and a failure reply has
 * three. The three map getters are asynchronous and reply only when the implementation invokes its
 * callback, while every other member runs inside the handler and replies at once. Calling setUp
 * with an implementation installs all the handlers, and calling it with null removes them.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 */
interface JsonUIPageApi {
  /**
   * The handlers for the send members reply with a list holding only null once the call returns,
   * or with the wrapped error if it throws.
   */
  fun sendClickAction(clickAction: JsonUIClickAction)
  fun sendAnalytics(analytics: JsonUIAnalyticsEvent)
  /**
   * The reply to Flutter is sent only from inside this callback, so an implementation that never
   * invokes it leaves the request unanswered. A null success value is allowed here.
   */
  fun getAdManagerData(callback: (Result<Map<String, String?>?>) -> Unit)
  /**
   * Unlike getAdManagerData, the success map is non-null. The callback may be invoked after the
   * handler has returned, because the reply is sent from inside it.
   */
  fun getAPIData(callback: (Result<Map<String, String?>>) -> Unit)
  fun getAdMetaData(callback: (Result<Map<String, String?>>) -> Unit)
  fun sendAdSize(adSize: AdSizeData)
  /**
   * Read through the channel whose name ends in getAdType, inside a try, so a getter that throws
   * reaches Flutter as an error reply.
   */
  val adType: AdType?
  fun getAppLanguage(): AppLanguage?
  fun getAdSupportedAppName(): AdSupportedAppName?
  fun getAppTheme(): AppTheme?
  fun sendScrollViewFramesToHandleManualScroll(frames: List<ScrollViewFrame>)

  /**
   * Holds no state besides the codec; setUp only registers or clears handlers on the given
   * messenger.
   */
  companion object {
    /** The codec used by JsonUIPageApi. */
    val codec: MessageCodec<Any?> by lazy {
      // Built on first access and then shared by every channel that setUp creates.
      json_ui_pagePigeonCodec()
    }
    /** Sets up an instance of `JsonUIPageApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: JsonUIPageApi?, messageChannelSuffix: String = "") {
      // Lets separate implementations share one messenger. For example, the suffix "main" turns a
      // name ending in getAPIData into one ending in getAPIData.main, while the default empty
      // suffix adds nothing.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      // Each run block scopes one channel: it either installs a handler or clears whatever handler
      // that channel name already has.
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAdManagerData$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // The incoming message is ignored because getAdManagerData takes no arguments, and the
          // captured reply is answered later from the callback.
          channel.setMessageHandler { _, reply ->
            api.getAdManagerData() { result: Result<Map<String, String?>?> ->
              val error = result.exceptionOrNull()
              // The Result holds either a failure, which becomes a three-element error list, or a
              // value, which becomes a one-element list.
              if (error != null) {
                reply.reply(JsonUiPagePigeonUtils.wrapError(error))
              } else {
                // May be null because this call's result type allows a null map, in which case the
                // reply is a list holding null.
                val data = result.getOrNull()
                reply.reply(JsonUiPagePigeonUtils.wrapResult(data))
              }
            }
          }
        } else {
          // A null api unregisters this channel, so later messages on it find no native handler.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAPIData$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // Same callback pattern as getAdManagerData, except that the success map can't be null.
          channel.setMessageHandler { _, reply ->
            api.getAPIData() { result: Result<Map<String, String?>> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(JsonUiPagePigeonUtils.wrapError(error))
              } else {
                val data = result.getOrNull()
                reply.reply(JsonUiPagePigeonUtils.wrapResult(data))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAdMetaData$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // Same callback pattern again: nothing is replied until the implementation's callback
          // runs.
          channel.setMessageHandler { _, reply ->
            api.getAdMetaData() { result: Result<Map<String, String?>> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(JsonUiPagePigeonUtils.wrapError(error))
              } else {
                val data = result.getOrNull()
                reply.reply(JsonUiPagePigeonUtils.wrapResult(data))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAdType$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              // A null value is valid and is sent as a list holding null.
              listOf(api.adType)
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAppLanguage$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              listOf(api.getAppLanguage())
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAdSupportedAppName$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              listOf(api.getAdSupportedAppName())
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.getAppTheme$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              listOf(api.getAppTheme())
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.sendClickAction$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val clickActionArg = args[0] as JsonUIClickAction
            val wrapped: List<Any?> = try {
              api.sendClickAction(clickActionArg)
              // A void call answers with a list holding null, giving the same shape as a
              // successful getter that has no value.
              listOf(null)
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.sendAnalytics$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The argument is cast before the try, so only exceptions from sendAnalytics itself go
            // through wrapError.
            val analyticsArg = args[0] as JsonUIAnalyticsEvent
            val wrapped: List<Any?> = try {
              api.sendAnalytics(analyticsArg)
              listOf(null)
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.sendAdSize$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val adSizeArg = args[0] as AdSizeData
            val wrapped: List<Any?> = try {
              api.sendAdSize(adSizeArg)
              listOf(null)
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageApi.sendScrollViewFramesToHandleManualScroll$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Only the outer List type is checked at runtime because element types are erased, so
            // a wrong element type would surface only when the implementation reads an element.
            val framesArg = args[0] as List<ScrollViewFrame>
            val wrapped: List<Any?> = try {
              api.sendScrollViewFramesToHandleManualScroll(framesArg)
              listOf(null)
            } catch (exception: Throwable) {
              JsonUiPagePigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // This is the last of the eleven channels, so after setUp with a null api none of them
          // keeps a handler.
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
