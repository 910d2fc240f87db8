/*
 * Draws the feed card at one index of a lazy list by casting the list entry to FeedCard and
 * passing it to AIFeedItemCard with eight callbacks. Each callback object is built inside
 * remember, keyed on exactly the values passed to its constructor. A recomposition therefore
 * reuses the same instance until one of those values changes. The index is captured by most
 * callbacks, so each position in the list holds its own set.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

import com.welrafen.conversationalai.ui.screen.home.AIFeedItemCard
import com.welrafen.conversationalai.ui.utils.KeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel
import com.welrafen.conversationalaicore.aihub.FeedCard

class HubScreenItemsIndexedDefault3(
    private val items: List<*>,
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit,
    private val aiSearchHubScreenViewModel: AiSearchHubScreenViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // This cast throws ClassCastException if the entry at this index is not a FeedCard. The
        // index must also lie within the list's bounds.
        val item = items[index] as FeedCard
        AIFeedItemCard(
            feedCard = item,
            onLLMResultCardClicked = remember(keyboardController, focusManager, hubScreenClickEvents, index) {
                FeedCardLambda1(keyboardController, focusManager, hubScreenClickEvents, index)
            },
            saveFeedCardCallBack =
                remember(
                    keyboardController,
                    focusManager,
                    aiSearchHubScreenViewModel,
                    index,
                    hubScreenClickEvents,
                ) {
                    FeedCardLambda2(keyboardController, focusManager, aiSearchHubScreenViewModel, index, hubScreenClickEvents)
                },
            onArticleShareIconClicked =
                remember(
                    keyboardController,
                    focusManager,
                    aiSearchHubScreenViewModel,
                    index,
                    hubScreenClickEvents,
                ) {
                    FeedCardLambda3(keyboardController, focusManager, aiSearchHubScreenViewModel, index, hubScreenClickEvents)
                },
            onThumbsDownCardCallBack =
                remember(
                    keyboardController,
                    focusManager,
                    aiSearchHubScreenViewModel,
                    index,
                    hubScreenClickEvents,
                ) {
                    FeedCardLambda4(keyboardController, focusManager, aiSearchHubScreenViewModel, index, hubScreenClickEvents)
                },
            dismissFeedCall = remember(hubScreenClickEvents) { FeedCardLambda5(hubScreenClickEvents) },
            onArticleSummarizeClicked = remember(keyboardController, focusManager, hubScreenClickEvents) { FeedCardLambda6(keyboardController, focusManager, hubScreenClickEvents) },
            saveArticleClicked =
                remember(
                    keyboardController,
                    focusManager,
                    aiSearchHubScreenViewModel,
                    index,
                    hubScreenClickEvents,
                ) {
                    FeedCardLambda7(keyboardController, focusManager, aiSearchHubScreenViewModel, index, hubScreenClickEvents)
                },
            shareArticleClicked =
                remember(
                    keyboardController,
                    focusManager,
                    aiSearchHubScreenViewModel,
                    index,
                    hubScreenClickEvents,
                ) {
                    FeedCardLambda8(keyboardController, focusManager, aiSearchHubScreenViewModel, index, hubScreenClickEvents)
                },
        )
    }
}
