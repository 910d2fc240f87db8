/*
 * Events the smart prompts screen can send; a load request carries the article's contextual info.
 */
package com.welrafen.conversationalaicore.smartprompts

import com.welrafen.conversationalaicore.models.ArticleContextualInfo

sealed class SmartPromptsScreenEvent {
    data class LoadSmartPrompts(val contextualInfo: ArticleContextualInfo) : SmartPromptsScreenEvent()
}
