/*
 * Defines the contract for locally persisted conversation state, including a set of chat activity
 * ids that callers can mark as ignored, query, remove one by one or clear.
 */
package com.welrafen.conversationalaicore.datasource.local

interface LocalDataSource {
    fun resetConversationId()
    fun ignoreChatActivity(activityId: String)
    fun ignoreChatActivities(activityIds: List<String>?)
    fun clearIgnoredChatActivities()
    fun removeChatActivityFromIgnoredSet(activityId: String)
    fun isChatActivityIgnored(activityId: String?): Boolean
    fun cleanStorage()

    var aiProviderName: String
    var lastReceivedMessageId: String
    var conversationId: String?
    var agent: String?
    val chatActivitiesToIgnore: Set<String>
    val userId : String

}
