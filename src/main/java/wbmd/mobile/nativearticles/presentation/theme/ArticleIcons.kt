/*
 * Bundles the painters an article screen draws for back, share, save, audio, comment, like and
 * email-alert controls, several as filled/empty or play/pause pairs.
 */
package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.ui.graphics.painter.Painter

data class ArticleIcons(
    val back: Painter,
    val share: Painter,
    val saveFilled: Painter,
    val saveEmpty: Painter,
    val audioPlay: Painter,
    val audioPause: Painter,
    val comment: Painter,
    val likeFilled: Painter,
    val likeEmpty: Painter,
    val emailAlertAdd: Painter,
    val emailAlertActive: Painter,
)
