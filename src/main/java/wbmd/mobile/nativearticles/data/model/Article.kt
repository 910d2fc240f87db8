package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import wbmd.mobile.nativearticles.domain.parser.ArticleComponentSerializer

/** The top level model object representing a single Native Article. */
@Serializable
data class Article(
  /** The unique identifier (GUID) assigned to the article. */
  @SerialName("ss_field_guid") val guid: String? = null,
  /** The title of the article */
  @SerialName("ss_field_title") val title: String? = null,
  /** A list of components which, when rendered in-order, yield the content of the article. */
  val components:
    List<
      @Serializable(with = ArticleComponentSerializer::class)
      ArticleComponent
    >
  = emptyList(),
  /** An ordered list of table of contents entries for the article. */
  @SerialName("toc") val tableOfContents: List<ArticleTableOfContentsSection> = emptyList(),
  /** A reference to the article's thumbnail image. */
  val thumbnail: ArticleThumbnail? = null,
  /** A list of article contributors (e.g. authors, editors, etc.). */
  val contributors: List<ArticleContributor> = emptyList(),
  /** A collection of metadata related to the article */
  val metadata: ArticleMetadata? = null,
  /** A list of referenced source citations. */
  val references: List<ArticleReference> = emptyList(),
  /** Related context information about the article. */
  val context: ArticleContext = ArticleContext(),
) {

  /** Whether or not the article has disclosures to display */
  val hasDisclosures: Boolean = !context.disclosures.isNullOrEmpty() ||
    contributors.any { !it.disclosures.isNullOrBlank() }

  /**
   * Context titles win, with blank entries dropped. Only when that leaves nothing (null, empty or
   * all blank) does it fall back to the metadata publication title, which is also skipped if
   * blank. So context ["", " "] with publication "Health" yields ["Health"], and nothing usable
   * anywhere yields an empty list. It is recomputed on each read.
   */
  val publicationTitles: List<String>
    get() = context.publicationTitles?.filter { it.isNotBlank() }.takeUnless { it.isNullOrEmpty() }
      ?: listOfNotNull(
        metadata?.publication?.title?.takeUnless { it.isBlank() },
      )
}
