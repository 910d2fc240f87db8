/*
 * Pairs a list of personalized content records with their feed metadata.
 */
package wbmd.mobile.eed.models

data class ContentFeedResponse(
    val data: List<PersoContentData>,
    val metadata: PersoMetadata
)
