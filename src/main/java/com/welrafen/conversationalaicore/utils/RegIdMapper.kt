/*
 * Picks the reg id for each provider. For LANGGRAPH, a numeric regId is multiplied by
 * REG_ID_MASK_MULTIPLIER, so 10 becomes 270. Otherwise the raw regId is returned.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.datasource.AIProviderType

private const val REG_ID_MASK_MULTIPLIER = 27

fun computedRegId(provider: AIProviderType): String = when (provider) {
    AIProviderType.LANGGRAPH -> ConversationalAISettings.regId.toLongOrNull()?.let {
        (it * REG_ID_MASK_MULTIPLIER).toString()
    } ?: ConversationalAISettings.regId // fallback to raw regId if parsing fails

    AIProviderType.DIFY -> ConversationalAISettings.regId
}
