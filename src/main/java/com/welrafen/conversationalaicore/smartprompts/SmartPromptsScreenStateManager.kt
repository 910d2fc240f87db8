/*
 * Contract for smart prompts state holders: a StateManager of the screen state that can also fetch
 * prompts for an article.
 */
package com.welrafen.conversationalaicore.smartprompts

import com.welrafen.conversationalaicore.datasource.StateManager
import com.welrafen.conversationalaicore.models.ArticleContextualInfo

interface SmartPromptsScreenStateManager: StateManager<SmartPromptsScreenState> {
    fun fetchSmartPrompts(contextualInfo: ArticleContextualInfo)
}
