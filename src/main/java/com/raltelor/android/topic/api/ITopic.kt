/*
 * Contract for saving, reading and removing selected FeedMasters topics, plus the preference key
 * suffix and reserved specialty ids.
 */
package com.raltelor.android.topic.api

import com.raltelor.android.db.model.FeedMasters

internal interface ITopic {
    fun saveTopics(list: List<FeedMasters>)
    fun getSavedTopics(): MutableList<FeedMasters>
    fun removeTopic(specialityId: Int)

    companion object {
        val KEY_SEL_TOPICS = "SelectedTopics"
        val INVALID_TOPIC_SPECIALTY_ID = 0
        val FOR_YOU_TOPIC_SPECIALTY_ID = -1
        val EDIT_TOPIC_SPECIALTY_ID = -3
    }
}
