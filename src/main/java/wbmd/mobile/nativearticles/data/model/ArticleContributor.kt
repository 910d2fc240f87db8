/*
 * Holds one contributor's optional text details as a serializable value, each null when absent.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleContributor(
    val name: String? = null,
    val title: String? = null,
    val biography: String? = null,
    val disclosures: String? = null,
    val group: String? = null,
)
