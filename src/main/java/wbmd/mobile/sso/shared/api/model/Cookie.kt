package wbmd.mobile.sso.shared.api.model

/**
 * Session cookie names the client reads back by name.
 */
enum class Cookie {
    med_session
}
