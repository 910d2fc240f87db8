/*
 * Provides article colors through composition; with no provider, readers get
 * ArticleColors.defaultColors(ArticleColors.LIGHT).
 */
package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.runtime.compositionLocalOf

val LocalArticleColors = compositionLocalOf { ArticleColors.defaultColors(ArticleColors.LIGHT) }
