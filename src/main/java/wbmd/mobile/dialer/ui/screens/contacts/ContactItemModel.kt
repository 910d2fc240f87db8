/*
 * Serializable contact record whose five fields are all nullable and default to null.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import kotlinx.serialization.Serializable

@Serializable
data class ContactItemModel(
    val label: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val note: String? = null
)
