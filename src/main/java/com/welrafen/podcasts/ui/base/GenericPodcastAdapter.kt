package com.welrafen.podcasts.ui.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A generic [ListAdapter] that is centralized here since every podcast adapter will
 * require the vast majority of its functionality:
 * - DiffUtil ItemCallback with a generic class type
 * - RecyclerView
 * - A fixed display type
 * - Default first-item scrolling functionality on list changed
 */
abstract class GenericPodcastAdapter<T, COMPARATOR: DiffUtil.ItemCallback<T>>(
    val comparator: COMPARATOR,
    private val displayType: Int
) : ListAdapter<T, RecyclerView.ViewHolder>(
    comparator
) {
    /**
     * Set in onAttachedToRecyclerView; stays null until the adapter is attached to a list.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Set our RecyclerView when attaching to the adapter so we can perform some methods
     * with it
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Every item uses the display type given to this adapter
     */
    override fun getItemViewType(position: Int): Int {
        // Every row reports the same view type, so onCreateViewHolder always receives displayType.
        return displayType
    }

    /**
     * When the list is changing, we check if the previous list at index 0 matches
     * the current list's index 0 to see if we need to scroll back to the first item
     * in the list or not.
     */
    override fun onCurrentListChanged(previousList: List<T>, currentList: List<T>) {
        super.onCurrentListChanged(previousList, currentList)

        // Keeping the same first item keeps the scroll position. Any other change, including to or
        // from an empty list, jumps back to the top.
        if (!isFirstItemMatch(previousList, currentList)) {
            (recyclerView?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Take two lists and check if they both have the same first item. If either list
     * is empty, they are treated as not matching.
     */
    fun isFirstItemMatch(list1: List<T>, list2: List<T>): Boolean {
        // Compares with equals on T, not with the comparator. An empty list on either side counts
        // as a change.
        return if (list1.isEmpty()
            || list2.isEmpty()) false
        else list1[0] == list2[0]
    }

}
