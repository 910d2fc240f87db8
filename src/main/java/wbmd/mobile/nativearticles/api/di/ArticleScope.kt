package wbmd.mobile.nativearticles.api.di

/**
 * Marker type used as the Koin scope qualifier for article-level definitions.
 */
object ArticleScope
