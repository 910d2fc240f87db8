/*
 * Implements PromptProvider by passing both prompt requests straight to ConversationalAIHelper and
 * returning its condition and drug lists.
 */
package com.raltelor.android.conversationalai

internal class DefaultPromptProvider : PromptProvider {
    override fun getConversationalAIConditionInitialPrompts(): List<String> {
        return ConversationalAIHelper.getConversationalAIConditionInitialPrompts()
    }

    override fun getConversationalAIDrugInitialPrompts(): List<String> {
        return ConversationalAIHelper.getConversationalAIDrugInitialPrompts()
    }
}
