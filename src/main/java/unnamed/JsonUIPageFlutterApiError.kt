package unnamed

/**
 * Error class for passing custom error details to Flutter via a thrown PlatformException.
 *
 *  * [code] The error code.
 *  * [message] The error message.
 *  * [details] The error details. Must be a datatype supported by the api codec.
 *
 *
 * Generated class from Pigeon that represents data sent in messages.
 */
class JsonUIPageFlutterApiError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : RuntimeException()
