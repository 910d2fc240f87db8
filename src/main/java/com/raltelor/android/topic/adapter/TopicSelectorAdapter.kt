package com.raltelor.android.topic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.databinding.LayoutAddedTopicBinding
import com.raltelor.android.databinding.LayoutSectionSpacingBinding
import com.raltelor.android.databinding.LayoutSpecialtyItemBinding
import com.raltelor.android.databinding.LayoutToBeAddedTopicBinding
import com.raltelor.android.databinding.LayoutToBeAddedTopicHeaderBinding
import com.raltelor.android.databinding.LayoutYourFeedsHeaderBinding
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.topic.AddedTopicViewHolder
import com.raltelor.android.topic.DragListener
import com.raltelor.android.topic.EmptyViewHolder
import com.raltelor.android.topic.ItemClickListener
import com.raltelor.android.topic.SectionSpacingViewHolder
import com.raltelor.android.topic.SpecialtyItemViewHolder
import com.raltelor.android.topic.ToBeAddedHeaderViewHolder
import com.raltelor.android.topic.ToBeAddedTopicViewHolder
import com.raltelor.android.topic.TopicSelectorListItem
import com.raltelor.android.topic.TopicViewModel
import com.raltelor.android.topic.YourFeedsHeaderViewHolder

/**
 *  Responsible for updating the UI of the recyclerview
 */
class TopicSelectorAdapter(val allItems: MutableList<TopicSelectorListItem>,
                           val topicViewModel: TopicViewModel,
                           val dragListener: DragListener,
                           private val topicListChangeListener: TopicListChangeListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Eg.: If the list has 6 items, indexOfLastAddedTopicInList = 5 (Index starts with 0)
    var indexOfLastAddedTopic: Int = -1
    /**
     * Shared by the added and to-be-added view holders, which report taps back with the item's
     * adapter position.
     */
    val listener : ItemClickListener
    var filterQuery: String = ""
    var isSelectionAvailable: Boolean = false
    var isSelectionVisible: Boolean = false

    init {
        // Sets the selection flags before the first bind, so the to-be-added header's visibility
        // is correct from the start.
        applyFilter("")
        // Leaves the index of the last AddedTopic in the list, or -1 if there is none.
        for((index, item) in allItems.withIndex()) {
            if (item is TopicSelectorListItem.AddedTopic) {
                indexOfLastAddedTopic = index // Note: this can be an overkill on large numbers
            }
        }

        listener = object : ItemClickListener {
            override fun onTopicAdded(position: Int, topic: FeedMasters) {

                // index of an item after which the newly added item will be added.
                setIndexOfLatestAddedTopic(indexOfLastAddedTopic + 1)

                // removing the item from the to be added list
                allItems.removeAt(position)

                // adding the newly added item after last added item
                allItems.add(indexOfLastAddedTopic, TopicSelectorListItem.AddedTopic(topic))

                // The list and its item types change, so the flags are recomputed and every row is
                // rebound.
                applyFilter(filterQuery)
                omnitureActionCall(mlink = "add",
                        topic = topic)
                topicListChangeListener?.onTopicListChanged()
            }

            override fun onTopicRemoved(position: Int, topic: FeedMasters) {

                // adding the removed item to the end of the list
                allItems.add(TopicSelectorListItem.ToBeAddedTopic(topic))

                // removing the item from the 'feed' list
                allItems.removeAt(position)

                // there is one added topic less now
                setIndexOfLatestAddedTopic(indexOfLastAddedTopic - 1)

                // since the new list was added to the end of the list,
                // we have to sort all items in a sublist, so we pick only
                // "to be added items" and sort them only.
                val newList = allItems.subList(indexOfLastAddedTopic + 2, allItems.size)
                // Sorting is skipped for zero or one item. The cast assumes every entry after the
                // header is a ToBeAddedTopic.
                if (newList.size > 1) {
                    newList.sortBy { (it as TopicSelectorListItem.ToBeAddedTopic).item.specilatyName }
                }

                applyFilter(filterQuery)
                omnitureActionCall(mlink = "delete",
                        topic = topic)
                topicListChangeListener?.onTopicListChanged()
            }

            // Sends an "edittopic" action with mlink "add" or "delete", plus the topic id and
            // analytics name.
            fun omnitureActionCall(mlink: String, topic: FeedMasters){
                val additionalParams = mutableMapOf<String, String>()
                additionalParams["wapp.topicid"] = topic.specilatyId.toString()
                additionalParams["wapp.topic"] = topic.specialityNameForAnalytics

                val mOmnitureHelper = RaltelorOmnitureHelper()
                mOmnitureHelper.sendActionCall("edittopic", mlink, "other", additionalParams)
            }

        }
    }

    /**
     * Keeps AddedTopic entries in their list order, so the drag order is what gets saved.
     */
    fun updateCurrentSelections() {

        val newSelection = arrayListOf<FeedMasters>()

        // get selection list
        for (item in allItems) {
            if (item is TopicSelectorListItem.ToBeAddedTopicHeader) continue
            if (item is TopicSelectorListItem.AddedTopic) {
                newSelection.add(item.item)
            }
        }

        topicViewModel.setCurrentSelections(newSelection)
        topicViewModel.saveTopics()
    }


    /**
     * viewType is a layout resource id. -1, or any other unknown value, gets a bare
     * EmptyViewHolder, which hides a row while keeping adapter positions equal to allItems
     * indices.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {

            R.layout.layout_your_feeds_header -> {
                val binding = LayoutYourFeedsHeaderBinding.inflate(inflater, parent, false)
                YourFeedsHeaderViewHolder(binding)
            }

            R.layout.layout_specialty_item -> {
                val binding = LayoutSpecialtyItemBinding.inflate(inflater, parent, false)
                SpecialtyItemViewHolder(binding)
            }

            R.layout.layout_section_spacing -> {
                val binding = LayoutSectionSpacingBinding.inflate(inflater, parent, false)
                SectionSpacingViewHolder(binding)
            }

            R.layout.layout_added_topic -> {
                val binding = LayoutAddedTopicBinding.inflate(inflater, parent, false)
                AddedTopicViewHolder(binding, listener, dragListener)
            }

            R.layout.layout_to_be_added_topic_header -> {
                val binding = LayoutToBeAddedTopicHeaderBinding.inflate(inflater, parent, false)
                ToBeAddedHeaderViewHolder(binding)
            }

            R.layout.layout_to_be_added_topic -> {
                val binding = LayoutToBeAddedTopicBinding.inflate(inflater, parent, false)
                ToBeAddedTopicViewHolder(binding, listener)
            }

            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * The casts rely on the holder type having come from getItemViewType for the same position.
     * EmptyViewHolder binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is YourFeedsHeaderViewHolder -> {
                val value = allItems[position] as TopicSelectorListItem.YourFeedsHeader
                holder.bind(value.title)
            }

            is SpecialtyItemViewHolder -> {
                val value = allItems[position] as TopicSelectorListItem.ForYouItem
                holder.bind(value.item)
            }

            is SectionSpacingViewHolder -> { }

            is ToBeAddedHeaderViewHolder -> {
                val value = allItems[position] as TopicSelectorListItem.ToBeAddedTopicHeader
                holder.bind(value.title)

                // No separator is drawn when the header sits directly under a SectionSpacing row.
                if (position > 0) {
                    val upperNeighbour = allItems[position - 1]
                    if (upperNeighbour is TopicSelectorListItem.SectionSpacing) {
                        holder.hideSeparator(true)
                    } else {
                        holder.hideSeparator(false)
                    }
                } else {
                    holder.hideSeparator(false)
                }

                // set the position of latest added topic
                setIndexOfLatestAddedTopic(position - 1)
            }

            is AddedTopicViewHolder -> {
                val selectedTopic = allItems[position] as TopicSelectorListItem.AddedTopic
                holder.bind(selectedTopic.item, position)

                // Added topics directly under a ForYouItem get no drag button.
                if (position > 0) {
                    val upperNeighbour = allItems[position - 1]
                    holder.hideDragBtn(upperNeighbour is TopicSelectorListItem.ForYouItem)
                } else {
                    holder.hideDragBtn(false)
                }

                // The bounds check keeps the last row from reading past the list.
                val lowerNeighbour = position + 1
                holder.hideDivider(lowerNeighbour < allItems.size && allItems[lowerNeighbour] is TopicSelectorListItem.SectionSpacing)
            }

            is ToBeAddedTopicViewHolder -> {
                val topics = allItems[position] as TopicSelectorListItem.ToBeAddedTopic
                holder.bind(topics.item, position)
            }
        }
    }

    /**
     * Hidden rows are still counted, so positions stay aligned with allItems.
     */
    override fun getItemCount() = allItems.size

    /**
     * Returns -1 for rows to hide. The filter is a case-insensitive prefix match on specilatyName.
     * With a non-blank query, headers, ForYou items and spacing are always hidden. The to-be-added
     * header is hidden whenever no to-be-added topic matches.
     */
    override fun getItemViewType(position: Int): Int {

        // Filter items if the list is RecyclerView is filtered
        if (filterQuery.isNotBlank()) {
            if (allItems[position] is TopicSelectorListItem.ToBeAddedTopic) {
                val item = allItems[position] as TopicSelectorListItem.ToBeAddedTopic
                if (!item.item.specilatyName.startsWith(filterQuery, ignoreCase = true)) {
                    return -1 // return negative integer to make the holder empty
                }
            }
            if (allItems[position] is TopicSelectorListItem.AddedTopic) {
                val item = allItems[position] as TopicSelectorListItem.AddedTopic
                if (!item.item.specilatyName.startsWith(filterQuery, ignoreCase = true)) {
                    return -1 // return negative integer to make the holder empty
                }
            }
        }

        val item = allItems[position]
        return when (item) {
            is TopicSelectorListItem.YourFeedsHeader -> {
                if (filterQuery.isNotBlank()) { // excluding header if searching
                    -1
                } else {
                    R.layout.layout_your_feeds_header
                }
            }
            is TopicSelectorListItem.ForYouItem -> {

                // excluding item in 'for you' section if the filter is enabled
                if (filterQuery.isNotBlank()) {
                    -1
                } else {
                    R.layout.layout_specialty_item
                }
            }
            is TopicSelectorListItem.SectionSpacing -> {

                // excluding section spacing item if filter is enabled
                if (filterQuery.isNotBlank()) {
                    -1
                } else {
                    R.layout.layout_section_spacing
                }
            }
            is TopicSelectorListItem.AddedTopic -> {
                R.layout.layout_added_topic
            }
            is TopicSelectorListItem.ToBeAddedTopicHeader -> {

                // excluding 'additional topic' header view if selection is unavailable
                if (!isSelectionAvailable) {
                    -1
                } else {
                    R.layout.layout_to_be_added_topic_header
                }
            }
            else -> {
                R.layout.layout_to_be_added_topic
            }
        }
    }

    /**
     * An empty query matches every name, because startsWith("") is true. isSelectionAvailable
     * means some to-be-added topic matches. isSelectionVisible means some added topic matches.
     */
    fun applyFilter(searchQuery: String) {
        filterQuery = searchQuery

        // reset flag to default state. The flag will get enabled if there is an
        // item visible which matches the search result text
        resetSelectionFlags()

        for (item in allItems) {
            // Once both flags are set, the remaining items can't change them.
            if (isSelectionVisible && isSelectionAvailable) {
                continue
            }

            if (item is TopicSelectorListItem.ToBeAddedTopic) {
                if (!isSelectionAvailable && item.item.specilatyName.startsWith(filterQuery, ignoreCase = true)) {
                    isSelectionAvailable = true
                }
            }

            if (item is TopicSelectorListItem.AddedTopic){
                if (!isSelectionVisible && item.item.specilatyName.startsWith(filterQuery, ignoreCase = true)) {
                    isSelectionVisible = true
                }
            }
        }

        notifyDataSetChanged()
    }

    fun resetSelectionFlags() {
        isSelectionVisible = false
        isSelectionAvailable = false
    }


    private fun setIndexOfLatestAddedTopic(index: Int) {
        indexOfLastAddedTopic = index
    }


    /**
     * Move an item from one index to another
     *
     * But we have to account for the decorative elements that take up space in the list.
     * The indexes must not point to a decorative element in the list
     */
    fun moveItem(fromPosition: Int, toPosition: Int) : Boolean {

        // cancel the operation if the either of 'from' or 'to position' is not a
        // valid 'addedTopic' item. Only addedTopics are allowed to change positions,
        // any other item types are excluded by this condition
        if (allItems[fromPosition] is TopicSelectorListItem.AddedTopic &&
                allItems[toPosition] is TopicSelectorListItem.AddedTopic) {
            // Items between the two positions shift by one. For example, moving from 1 to 3 puts
            // the item at 3, and the old 2 and 3 end up at 1 and 2. The number of AddedTopic
            // entries doesn't change, so indexOfLastAddedTopic is left alone.
            val oldItem = allItems.removeAt(fromPosition)
            allItems.add(toPosition, oldItem)
            return true
        }
        // False tells the drag caller that the move was refused because an end is not an
        // AddedTopic.
        return false
    }


}
