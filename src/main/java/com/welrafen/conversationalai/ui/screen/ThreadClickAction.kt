/*
 * Passes the clicked row's conversation id to the click callback. The component must be a
 * ChatThreadsUiInfo, or the cast throws.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent

internal class ThreadClickAction(
    val onThreadClicked: (String) -> Unit,
    val component: ChatThreadsUiComponent
) : () -> Unit  {


    override operator fun invoke()  {
       onThreadClicked(
           (component as ChatThreadsUiComponent.ChatThreadsUiInfo)
               .conversationId
       )
    }
}
