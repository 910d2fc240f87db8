package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Flutter api to unify ui for native and flutter.
 *
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
@Suppress("UNCHECKED_CAST")
class JsonUIPageFlutterApi(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = ""
) {
    companion object {
        /** The codec used by JsonUIPageFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            json_ui_flutter_apiPigeonCodec()
        }
    }

    /**
     * Called by native side when the App app Theme changes.
     *
     * This is a callback method, response should be ignored
     */
    fun notifyAppThemeChange(callback: (Result<Unit>) -> Unit) {
        // An empty suffix adds nothing, so the default channel name ends without a trailing dot.
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageFlutterApi.notifyAppThemeChange$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            // A List reply means the Flutter side answered; any other reply, including null, is
            // reported as a connection error.
            if (it is List<*>) {
                // More than one element is an error triple of code, message and optional details;
                // a shorter list means success.
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            JsonUIPageFlutterApiError(
                                it[0] as String, it[1] as String, it[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(
                    Result.failure(
                        JsonUiFlutterApiPigeonUtils.createConnectionError(
                            channelName
                        )
                    )
                )
            }
        }
    }
}
