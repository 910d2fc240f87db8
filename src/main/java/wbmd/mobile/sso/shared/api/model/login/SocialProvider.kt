/*
 * Serializable social sign-in providers; the lowercase names are serialized exactly as written.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
enum class SocialProvider {
    google,
    facebook,
    apple
}
