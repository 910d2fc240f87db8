/*
 * Declares supplying initial prompt lists for conditions and for drugs.
 */
package com.raltelor.android.conversationalai

interface PromptProvider {
    fun getConversationalAIConditionInitialPrompts(): List<String>
    fun getConversationalAIDrugInitialPrompts(): List<String>
}
