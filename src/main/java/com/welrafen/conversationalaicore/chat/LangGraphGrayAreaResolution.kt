/*
 * Applies a streamed batch of gray-area modules to the chat screen by recording each one by anchor
 * in the query context and syncing matching gray-area components on screen.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.findComponentsBy
import com.welrafen.conversationalaicore.utils.removeComponent
import com.welrafen.conversationalaicore.utils.updateComponent

internal suspend fun LangGraphChatScreenStateManager.handleStreamGrayAreaModules(
    context: LangGraphSendQueryContext,
    modules: ProviderStreamEvent.StreamGrayAreaModules
) {
    // Keyed by anchor, so a later module with the same anchor replaces an earlier one, even within
    // one batch. A null component lookup skips only the screen update.
    modules.modules.forEach { module ->
        context.receivedGrayAreaModules[module.anchor] = module
        // Fill in or drop placeholders already shown for this anchor in the current query
        findComponentsBy(queryId = context.currentQueryId)
            ?.filterIsInstance<UIComponent.GrayAreaComponent>()
            ?.filter { it.module.anchor == module.anchor }
            ?.forEach { component ->
                if (module.hasRenderableContent()) {
                    // Swaps only the module and keeps the same uuid.
                    updateComponent(component.uuid, component.copy(module = module))
                } else {
                    // Modules without renderable content remove the component.
                    removeComponent(component.uuid)
                }
            }
    }
}
