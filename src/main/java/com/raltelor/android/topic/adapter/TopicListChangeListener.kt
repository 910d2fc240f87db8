/*
 * Single no-argument callback signalling that the topic list changed.
 */
package com.raltelor.android.topic.adapter

interface TopicListChangeListener {
    /**
     * Called after each topic add or remove in the selector adapter.
     */
    fun onTopicListChanged()
}
