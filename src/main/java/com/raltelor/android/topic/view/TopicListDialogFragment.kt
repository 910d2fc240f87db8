/*
 * Builds one flat list for TopicSelectorAdapter from the TopicViewModel shared with the activity,
 * in a fixed order of sections. Rows move only through ItemTouchHelper drags that the adapter
 * starts via startDrag. Each edit of the search field re-filters the adapter. On dismissal the
 * adapter writes its selections back to the view model before the listener hears of it, so the
 * caller reads the new order.
 */
package com.raltelor.android.topic.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.topic.DragListener
import com.raltelor.android.topic.TopicSelectorListItem
import com.raltelor.android.topic.TopicViewModel
import com.raltelor.android.topic.TopicViewModelFactory
import com.raltelor.android.topic.adapter.TopicSelectorAdapter

/**
 * The followed topics (full screen): For You, the topics the user follows (added, removed and
 * dragged into order) and the topics left to add, filtered by the search field. The order is saved
 * and the listener told when the dialog closes. Written from its caller (the home page).
 */
class TopicListDialogFragment : DialogFragment(), DragListener {

    /**
     * Set only by newInstance; a fragment created any other way has no listener, so onDismiss
     * calls it null-safely.
     */
    private var dismissListener: DialogDismissListener? = null
    /**
     * Assigned in onViewCreated, so none of these lateinit fields may be read before the view
     * exists.
     */
    private lateinit var topicViewModel: TopicViewModel
    private lateinit var adapter: TopicSelectorAdapter
    private lateinit var touchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the dialog takes the full-screen
        // theme without an action bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_topic_list_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity rather than the fragment, so this dialog and the home page work
        // on the same instance.
        topicViewModel = ViewModelProvider(requireActivity(), TopicViewModelFactory())[TopicViewModel::class.java]
        // The adapter's positions follow this order: your-feeds header, For You, the followed
        // topics, the add-topics header, then the remaining topics.
        val items = mutableListOf<TopicSelectorListItem>(
            TopicSelectorListItem.YourFeedsHeader(getString(R.string.topic_your_feeds)),
            TopicSelectorListItem.ForYouItem(topicViewModel.topicForYou)
        )
        topicViewModel.getCurrentSelections().forEach { items.add(TopicSelectorListItem.AddedTopic(it)) }
        items.add(TopicSelectorListItem.ToBeAddedTopicHeader(getString(R.string.topic_add_topics)))
        topicViewModel.getRemainingTopics().forEach { items.add(TopicSelectorListItem.ToBeAddedTopic(it)) }
        adapter = TopicSelectorAdapter(items, topicViewModel, this)

        val list = view.findViewById<RecyclerView>(R.id.topic_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Drags may go only up or down; the swipe directions are 0, so swiping is off and onSwiped
        // never acts.
        touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            // A long press never starts a drag; a drag begins only when the adapter calls
            // startDrag.
            override fun isLongPressDragEnabled() = false
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // adapter.moveItem decides whether the row may enter the target's place; a false
                // return leaves the list unchanged and nothing is animated.
                val moved = adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                if (moved) adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                return moved
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // After the drop, every row is rebound so that each one reflects its final
                // position.
                adapter.notifyDataSetChanged()
            }
        })
        touchHelper.attachToRecyclerView(list)

        view.findViewById<EditText>(R.id.topic_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A null text filters with an empty string.
            override fun afterTextChanged(s: Editable?) = adapter.applyFilter(s?.toString().orEmpty())
        })
        // Closing with the button still passes through onDismiss, so the order is saved that way
        // too.
        view.findViewById<View>(R.id.topic_done).setOnClickListener { dismiss() }
    }

    override fun startDrag(viewHolder: RecyclerView.ViewHolder) = touchHelper.startDrag(viewHolder)

    override fun onDismiss(dialog: DialogInterface) {
        // The dialog can be dismissed before onViewCreated has built the adapter, so the adapter
        // is used only once it is initialized.
        if (::adapter.isInitialized) adapter.updateCurrentSelections()
        // Called after the selections are written back, so the listener sees the saved order.
        dismissListener?.onDialogDismissed()
        super.onDismiss(dialog)
    }

    companion object {
        internal fun newInstance(listener: DialogDismissListener) = TopicListDialogFragment().apply {
            dismissListener = listener
        }
    }
}
