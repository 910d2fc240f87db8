/*
 * Turns a search result into starter prompts for the AI chat by filling the result's title into
 * prompt templates chosen by its type.
 */
package com.raltelor.android.conversationalai

import com.raltelor.android.activity.search.model.CRData

class AiSearchContentHelper(private val promptProvider: PromptProvider = DefaultPromptProvider()) {
    fun getInitialPromptsBasedOnDrugType(
        searchItem: CRData,
        initialPrompts: (List<String>) -> Unit,
    ) {
        val name = searchItem.title ?: return
        if (name.isEmpty()) {
            return
        }

        // Only type "T" (condition templates with "{conditionName}") and type "D" (drug templates
        // with "{drug}") call back. A missing or empty title, or any other type, never invokes
        // initialPrompts.
        when (searchItem.type) {
            "T" -> {
                val prompts = promptProvider.getConversationalAIConditionInitialPrompts().map { prompt ->
                    prompt.replace("{conditionName}", name)
                }
                initialPrompts(prompts)
            }
            "D" -> {
                val prompts = promptProvider.getConversationalAIDrugInitialPrompts().map { prompt ->
                    prompt.replace("{drug}", name)
                }
                initialPrompts(prompts)
            }
        }
    }
}
