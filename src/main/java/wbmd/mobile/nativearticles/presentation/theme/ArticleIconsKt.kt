/*
 * Supplies article icons through composition: defaultArticleIcons builds the set, mostly from
 * drawable resources, and LocalArticleIcons carries it down the tree, so reading it with no
 * provider above throws.
 */
package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

import wbmd.mobile.nativearticles.R

/**
 * Because this local is static, replacing the provided value recomposes the whole provided
 * subtree, not only the composables that read it.
 */
val LocalArticleIcons = staticCompositionLocalOf<ArticleIcons> {
    error("ArticleIcons not provided — wrap content in ArticleTheme.")
}

/**
 * This must be called during composition, because painterResource and rememberVectorPainter are
 * both composable; emailAlertActive is the only icon built from a Material vector.
 */
@Composable
fun defaultArticleIcons(): ArticleIcons = ArticleIcons(
    back = painterResource(R.drawable.ic_arrow_back_blue_24dp),
    share = painterResource(R.drawable.ic_share_blue_24dp),
    saveFilled = painterResource(R.drawable.action_save_fill_blue_24dp),
    saveEmpty = painterResource(R.drawable.action_save_empty_white_24dp),
    audioPlay = painterResource(R.drawable.ic_play),
    audioPause = painterResource(R.drawable.ic_pause),
    comment = painterResource(R.drawable.ic_comment),
    likeFilled = painterResource(R.drawable.ic_thumb_filled),
    likeEmpty = painterResource(R.drawable.ic_thumb),
    emailAlertAdd = painterResource(R.drawable.ic_plus_circle),
    emailAlertActive = rememberVectorPainter(Icons.Filled.CheckCircle),
)
