/*
 * Sealed fallback reasons, each exposing a message.
 */
package wbmd.mobile.nativearticles.api

sealed interface FallbackReason {
    val message: String

    data class LoadFailed(override val message: String) : FallbackReason
    data class NotSupported(val contentType: String?) : FallbackReason {
        /**
         * A null content type reads as Unknown in the message.
         */
        override val message: String = "Unsupported native content type: ${contentType ?: "Unknown"}"
    }
}
