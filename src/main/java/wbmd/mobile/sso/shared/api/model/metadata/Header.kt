/*
 * A serializable metadata header holding the optional object with the next form's URL.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Serializable

@Serializable
data class Header(
    val nextFormUrl: NextFormUrl? = null
)
