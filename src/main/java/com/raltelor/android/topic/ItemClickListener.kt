/*
 * Row callbacks report a topic being added or removed, along with its position.
 */
package com.raltelor.android.topic

import com.raltelor.android.db.model.FeedMasters

interface ItemClickListener {
    fun onTopicAdded(position: Int,topic: FeedMasters)
    fun onTopicRemoved(position: Int,topic: FeedMasters)
}
