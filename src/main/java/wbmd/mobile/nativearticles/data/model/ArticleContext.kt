/*
 * Holds article metadata decoded with kotlinx.serialization, mapping prefixed JSON keys onto
 * readable Kotlin properties and deriving a single page URL from two candidate URL fields.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleContext(
    @SerialName("ss_shorttitle") val shortTitle: String? = null,
    @SerialName("ss_teaser") val teaser: String? = null,
    @SerialName("its_nid") val id: String? = null,
    @SerialName("ss_created") val createdAt: String? = null,
    @SerialName("ss_modified_date") val modifiedAt: String? = null,
    val timestamp: String? = null,
    @SerialName("content_type_id") val contentTypeId: String? = null,
    @SerialName("lead_speciality_id") val leadSpecialityId: String? = null,
    @SerialName("lead_concept_id") val leadConceptId: String? = null,
    @SerialName("publication_id") val publicationId: String? = null,
    @SerialName("tm_X3b_en_field_article_publication_title") val publicationTitles: List<String>? = null,
    val canonicalUrl: String? = null,
    val datePublished: String? = null,
    @SerialName("sm_field_contributor_groups_profile_disclosures") val disclosures: List<String>? = null,
    @SerialName("bs_is_eed") val isEed: Boolean? = null,
    @SerialName("sm_media_hero_media") val heroMediaHtml: List<String>? = null,
    @SerialName("sm_media_article_branding_logo") val brandingLogoHtml: List<String>? = null,
    @SerialName("ss_field_publishing_properties_primary_url") val primaryUrl: String? = null,
    @SerialName("bs_field_publishing_properties_suppress_share") val suppressShare: Boolean? = null,
    @SerialName("bs_field_publishing_properties_suppress_comment") val suppressComment: Boolean? = null,
    @SerialName("bs_field_publishing_properties_suppress_like") val suppressLike: Boolean? = null
) {
    // Computed on each access with no backing field, so it is not serialized. A blank primaryUrl
    // such as "  " falls back to canonicalUrl, and it yields null when both are absent.
    val pageUrl: String?
        get() = primaryUrl?.takeIf { it.isNotBlank() } ?: canonicalUrl
}
