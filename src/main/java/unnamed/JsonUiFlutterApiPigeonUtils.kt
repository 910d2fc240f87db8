/*
 * Builds the channel-error failure that JsonUIPageFlutterApi reports when a reply on its channel
 * is not a list.
 */
package unnamed

internal object JsonUiFlutterApiPigeonUtils {

    fun createConnectionError(
        channelName: String
    ): JsonUIPageFlutterApiError {
        return JsonUIPageFlutterApiError(
            "channel-error",
            "Unable to establish connection on channel: '$channelName'.",
            ""
        )
    }

}
