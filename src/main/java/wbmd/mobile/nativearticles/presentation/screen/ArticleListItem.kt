/*
 * Renders one article component as a lazy-list item: any inline ad mapped to its position comes
 * first, then the component view with horizontal padding. For video components, the player state
 * and the player are looked up by the video's resolved URL. Both maps must therefore be keyed by
 * that same URL, or the view gets no state or player.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleVideo
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState
import wbmd.mobile.nativearticles.presentation.components.body.ArticleComponentView

@Composable
internal fun LazyItemScope.ArticleListItem(
    index: Int,
    items: List<ArticleComponent>,
    paragraphIndexMap: List<Int>,
    articleAdsDelegate: ArticleAdsDelegate?,
    articleId: String,
    forms: FormsSnapshot,
    onEvent: (ArticleScreenEvent) -> Unit,
    linkInteractionListener: (LinkInteractionListener)?,
    linkStyles: TextLinkStyles,
    videoStates: Map<String, ArticleVideoPlayerState>,
    exoPlayers: Map<String, ExoPlayer>,
) {
    val element = items[index]
    // Insert ad slot before this paragraph (if any)
    val paragraphIndex = paragraphIndexMap[index]
    // Negative entries mean no ad goes before this item; paragraphIndexMap needs an entry for
    // every item index, or the lookup throws.
    if (paragraphIndex >= 0) {
        articleAdsDelegate?.inlineAd(articleId, paragraphIndex)?.invoke()
    }

    // Keyed on the element, so the URL is resolved again only when the component changes;
    // non-video components yield null.
    val url = remember(element) {
        val data = (element as? ArticleVideo)?.data

        data?.resolveUrl()
    }

    // A null URL passes a null state and a null player.
    ArticleComponentView(
        component = element,
        state = url?.let { videoStates[url] },
        player = url?.let { exoPlayers[url] },
        forms = forms,
        modifier = Modifier.padding(horizontal = 16.dp),
        onEvent = onEvent,
        listener = linkInteractionListener,
        styles = linkStyles,
    )
}
