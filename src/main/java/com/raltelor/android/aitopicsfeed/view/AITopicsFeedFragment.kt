/*
 * Hosts the AI topics feed screen in a Compose view inside a fragment. The feed loads once the
 * view is created, and each resume refreshes the viewed state and may send a feed page view.
 * Screen events become analytics calls, navigation through onItemClick, or a share sheet. When
 * sharing, the fragment passes itself to the share utility as an Observer and removes itself in
 * update or in onDestroy.
 */
package com.raltelor.android.aitopicsfeed.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.aitopicsfeed.model.AITopicItem
import com.raltelor.android.aitopicsfeed.util.AITopicShareUtil
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicsFeedViewModel
import com.raltelor.android.homescreen.views.HomeScreenFragment
import com.welrafen.wbmdcommons.receivers.ShareDataObservable

import java.util.Observable
import java.util.Observer

class AITopicsFeedFragment : Fragment(), Observer {

    /**
     * Scoped to this fragment, so the same instance serves every view the fragment creates.
     */
    private val viewModel: AITopicsFeedViewModel by viewModels()

    /**
     * Set by the host; while null, clicks still record analytics but lead nowhere.
     */
    var onItemClick: ((AITopicItem) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, not
            // merely when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Item and read-synthesis clicks share one path. A scroll page view records the
                // loaded count as a deferred swipe action before sending the page view. A card
                // impression puts its position in the action name, e.g. pos 2 gives hp-tpc-card-2.
                AITopicsFeedScreen(
                    viewModel = viewModel,
                    onItemClick = { item ->
                        markTopicClickAndNavigate(item)
                    },
                    onReadSynthesisClick = { item ->
                        markTopicClickAndNavigate(item)
                    },
                    onShareClick = { item ->
                        openShareSheet(item)
                    },
                    onScrollPageView = { loadedCount ->
                        RaltelorOmnitureHelper().markDeferredOmnitureAction(
                            "app-swipe", loadedCount.toString(), null
                        )
                        RaltelorOmnitureHelper().sendPageViewCall(
                            "other",
                            "home-screen",
                            "view",
                            "ai-topic-feed",
                            null, null
                        )
                    },
                    onCardImpression = { item, pos ->
                        RaltelorOmnitureHelper().sendActionCall(
                            "app-swipe",
                            "hp-tpc-card-$pos",
                            null,
                            mapOf("wapp.cstmids" to "[tpc-content-id]${item.userTopicId}")
                        )
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, including when the fragment's view is rebuilt.
        viewModel.loadFeed(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the feed page view is sent only when the parent is a
        // HomeScreenFragment.
        viewModel.refreshViewedState()
        (parentFragment as? HomeScreenFragment)?.sendDTBFeedPageView("ai-tpc-feed")
    }

    private fun markTopicClickAndNavigate(item: AITopicItem) {
        // 1-based position found by userTopicId, e.g. the third item gives click-3; a missing item
        // or an unloaded feed gives 0.
        val index = viewModel.feedItems.value?.indexOfFirst {
            it.userTopicId == item.userTopicId
        }?.takeIf { it >= 0 }?.plus(1) ?: 0
        // Recorded as deferred before the host's navigation callback runs.
        RaltelorOmnitureHelper().markDeferredOmnitureAction(
            "ai-tpc-ar",
            "click-$index",
            mapOf("wapp.cstmids" to "[tpc-content-id]${item.userTopicId}")
        )
        onItemClick?.invoke(item)
    }

    private fun openShareSheet(item: AITopicItem) {
        // Does nothing when the fragment is detached or the item has no userTopicId.
        val ctx = context ?: return
        val userTopicId = item.userTopicId ?: return
        AITopicShareUtil.openShareSheet(ctx, userTopicId, item.title, this@AITopicsFeedFragment)
    }

    /**
     * Stops observing [ShareDataObservable] once it notifies this fragment.
     */
    @Deprecated("Deprecated in Java")
    override fun update(observable: Observable?, arg: Any?) {
        // Only a notification from the share observable removes the registration.
        if (observable is ShareDataObservable) {
            ShareDataObservable.deleteObserver(this)
        }
    }

    override fun onDestroy() {
        // A share sheet dismissed without a share leaves this fragment registered; remove it.
        ShareDataObservable.deleteObserver(this)
        super.onDestroy()
    }

    fun scrollToTop() {
        // Only forwards the request; the screen does the scrolling when it observes it.
        viewModel.triggerScrollToTop()
    }

    companion object {
        const val TAG = "AITopicsFeedFragment"
        /**
         * Takes no arguments, so every instance starts with onItemClick unset.
         */
        fun newInstance() = AITopicsFeedFragment()
    }
}
