package com.raltelor.android.topic.adapter

import com.raltelor.android.db.model.FeedMasters

/**
 * Interface for tapping of Horizontal Topic
 */
interface TopicClickListener {
    fun onTopicClicked(position: Int, topic: FeedMasters)
    /**
     * Called only from the last row, which acts as the edit button.
     */
    fun onTopicEdit()
}
