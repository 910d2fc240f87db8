/*
 * Shares one ArticleQnAStyle with the QnA composables through a composition local.
 */
@file:JvmName("ArticleQnAStyleKt")

package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Readers with no provider above them get a default ArticleQnAStyle().
 */
val LocalArticleQnAStyle: ProvidableCompositionLocal<ArticleQnAStyle> = compositionLocalOf { ArticleQnAStyle() }
