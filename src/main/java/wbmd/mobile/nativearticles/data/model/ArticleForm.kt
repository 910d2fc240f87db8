/*
 * Serializable article component pointing to a form and question by optional ids, all defaulting
 * to null.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleForm(
  val formId: String? = null,
  val questionId: String? = null,
  override val anchorId: String? = null,
) : ArticleComponent
