/*
 * Serializable article component holding only an optional anchor id, null by default.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleFlowBreak(
  override val anchorId: String? = null,
) : ArticleComponent
