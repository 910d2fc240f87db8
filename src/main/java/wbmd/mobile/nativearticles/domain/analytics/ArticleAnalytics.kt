/*
 * Groups the enum constants for labelling article analytics: the screen type, lifecycle events
 * including native-article success, error and fallback, and error types that each carry a
 * lowercase string value.
 */
package wbmd.mobile.nativearticles.domain.analytics

object ArticleAnalytics {
    enum class ScreenType {
        ARTICLE
    }

    enum class LifecycleEvent {
        ON_APPEAR,
        ON_RESUME,
        ON_PAUSE,
        ON_PLAY,
        NATIVE_ARTICLE_SUCCESS,
        NATIVE_ARTICLE_ERROR,
        NATIVE_ARTICLE_FALLBACK
    }

    enum class LifecycleErrorType(val value: String) {
        NETWORK_ERROR("network_error"),
        NO_INTERNET_CONNECTION("no_internet_connection"),
        NO_DATA("no_data"),
        DECODING_ERROR("decoding_error"),
        NOT_SUPPORTED("not_supported")
    }
}
