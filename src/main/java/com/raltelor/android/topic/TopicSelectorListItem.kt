/*
 * Lists the row kinds the topic selector can show: titled headers, topic rows wrapping a
 * FeedMasters, and a spacer, so a when over them covers every case.
 */
package com.raltelor.android.topic

import com.raltelor.android.db.model.FeedMasters

sealed class TopicSelectorListItem {
    class ToBeAddedTopicHeader(val title: String) : TopicSelectorListItem()
    class ToBeAddedTopic(val item: FeedMasters) : TopicSelectorListItem()
    class YourFeedsHeader(val title: String) : TopicSelectorListItem()
    class AddedTopic(val item: FeedMasters) : TopicSelectorListItem()
    class ForYouItem(val  item: FeedMasters) : TopicSelectorListItem()
    class SectionSpacing() : TopicSelectorListItem()
}
