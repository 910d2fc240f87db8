/*
 * Pairs an optional video asset path with a poster URL; unlike the components, it is neither
 * serializable nor an ArticleComponent.
 */
package wbmd.mobile.nativearticles.data.model

data class ArticleHeroVideo(
  val assetPath: String? = null,
  val posterUrl: String? = null,
)
