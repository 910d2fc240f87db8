/*
 * Forwards a clicked link, which may be null, first to the caller's callback and then, together
 * with its chat item, to the view model.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.models.UIChatItem

internal class LinkClickHandler(
    private val onLinkClicked: (String?) -> Unit,
    private val conversationalAiViewModel: ConversationalAIViewModel,
) : (String?, UIChatItem) -> Unit {
    override fun invoke(link: String?, uiChatItem: UIChatItem) {
        onLinkClicked.invoke(link)
        conversationalAiViewModel.onLinkClicked(
            link = link,
            uiChatItem = uiChatItem
        )
    }
}
