/*
 * Serializable article video component whose payload is read from the videoData key; Data picks a
 * playback address, preferring a non-blank url over assetUrl, then hands it to
 * resolveBodyVideoPlaybackUrl.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import wbmd.mobile.nativearticles.domain.video.resolveBodyVideoPlaybackUrl

@Serializable
data class ArticleVideo(
  val type: String? = null,
  @SerialName("videoData")
  val data: Data? = null,
  val style: Style? = null,
  override val anchorId: String? = null,
) : ArticleComponent {

  @Serializable
  data class Data(
    val assetUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val thumbnail: String? = null,
    val duration: String? = null,
    val source: String? = null,
    val creditline: String? = null,
    val alignment: String? = null,
    val poster: String? = null,
    val url: String? = null,
  ) {
    /** Prefer an explicit `url` when present; otherwise `assetUrl`. */
    fun resolveUrl(): String? {
      // A url that is empty or only whitespace counts as absent, so assetUrl is used instead.
      val fromUrl = url?.takeIf { it.isNotBlank() }
      // assetUrl gets no blank check, and both may be null, in which case null is passed on.
      val primary = fromUrl ?: assetUrl
      return resolveBodyVideoPlaybackUrl(primary)
    }
  }

  @Serializable
  data class Style(
    val placeholder: String? = null,
  )
}
