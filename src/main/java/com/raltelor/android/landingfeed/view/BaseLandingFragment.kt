package com.raltelor.android.landingfeed.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.homescreen.interfaces.IBaseLandingViewEvents
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel
import com.raltelor.android.landingfeed.views.FeedPagedListAdapter

/**
 * Base of the landing pages (the home, CME): the activity's [LandingFeedViewModel] for the page's
 * feed type, the page's view ([rootView]: the feed's pages in a list, unless the page makes its
 * own), its page view, and the start of its feed each time it resumes, handed to the page's
 * [IBaseLandingViewEvents]. Written from its callers.
 */
open class BaseLandingFragment : Fragment() {

    lateinit var rootView: View

    /** The activity's landing feed state; set once the page is attached. */
    var feedViewModel: LandingFeedViewModel? = null

    private var feedType = 1
    private var eventListener: IBaseLandingViewEvents? = null

    fun setFeedType(type: Int) {
        feedType = type
        feedViewModel?.setFeedType(type)
    }

    fun setOnEventListener(listener: IBaseLandingViewEvents) {
        eventListener = listener
    }

    /** Marks the feed as filtered to [topic] (a topic other than For You) or not, for its analytics. */
    fun setFilterApplied(isApplied: Boolean, topic: FeedMasters) {
        feedViewModel?.appliedTopic = if (isApplied) topic else null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        feedViewModel = ViewModelProvider(requireActivity())[LandingFeedViewModel::class.java].also {
            it.setFeedType(feedType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_landing_feed, container, false)
        return rootView
    }

    /** Lists the feed's pages, with their load state in the last row and a retry when one fails. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = feedViewModel ?: return
        val adapter = FeedPagedListAdapter(requireActivity(), model).also { model.feedAdapter = it }
        view.findViewById<RecyclerView>(R.id.landing_feed_list).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        model.getPagedFeed(requireContext()).observe(viewLifecycleOwner) { adapter.submitList(it) }
        model.networkState.observe(viewLifecycleOwner) { model.updateNetworkErrorState(it, activity, rootView) { model.retryFeed() } }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { eventListener?.loadFeed(it, false) }
        sendPageView()
    }

    /** The page view of the page's section, with its page-view id kept for its actions. */
    open fun sendPageView() {
        feedViewModel?.let {
            it.setMPvid(
                RaltelorOmnitureHelper().sendPageViewCall(
                    "other", "home-screen", "view", getOmnitureSection(), null, getAdditionalOmnitureData(), it.mPvid
                )
            )
        }
    }

    open fun getOmnitureSection(): String = ""

    open fun getAdditionalOmnitureData(): MutableMap<String, Any> = mutableMapOf()
}
