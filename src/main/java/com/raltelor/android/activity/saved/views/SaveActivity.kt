/*
 * Shows the user's saved content as tabs in a ViewPager, with an empty view when nothing is saved
 * and an action-bar icon that toggles an edit mode. SavedFeedViewModel holds the shared state.
 * onResume starts a background collection of saved content and reloads the list. LiveData
 * observers registered once in onCreate then build or update the pager adapter and drive the
 * progress bar and error snackbars. Edit mode lives in the view model's editModeActive flag: the
 * delete icon, back arrow and back button all flip it and call notifyDataSetChanged so pages
 * redraw.
 */
package com.raltelor.android.activity.saved.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.saved.adapters.ViewPagerAdapter
import com.raltelor.android.activity.saved.viewmodel.SavedFeedViewModel
import com.raltelor.android.analytics.AnalyticsEventsHandler
import com.raltelor.android.base.NavigableBaseActivity
import com.raltelor.android.landingfeed.repository.Status
import com.raltelor.android.util.RaltelorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SaveActivity : NavigableBaseActivity() {

    /**
     * Obtained in onCreate and shared by the whole screen. It also has its own activePosition,
     * which is separate from the activity's field of the same name.
     */
    lateinit var saveViewModel: SavedFeedViewModel
    private lateinit var viewPager: ViewPager
    private lateinit var emptyView: LinearLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var progress: ProgressBar
    /**
     * Assigned only in setupActionBar from the custom action-bar view. Any use before that, or
     * when supportActionBar is null, throws UninitializedPropertyAccessException.
     */
    lateinit var delete: ImageView
    /**
     * Set true when a drag starts and cleared on idle or after onPageSelected consumes it, so
     * tab-change analytics can tell a swipe from a tap.
     */
    var tabScrolled = false
    /**
     * Page to return to in edit mode, read from the intent's activePosition extra; defaults to 0.
     */
    private var activePosition = 0
    /**
     * Non-empty only when the intent carried a non-null voice_query; onPause then finishes the
     * activity.
     */
    private var voiceQuery = ""
    /**
     * Written from main-thread lifecycle methods and from the onSuccess callback set up inside a
     * Dispatchers.Default coroutine, so every thread must see the latest value.
     */
    @Volatile
    private var savedVideosAPICollectionJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider returns the view model scoped to this activity, so its state survives
        // configuration changes.
        saveViewModel = ViewModelProvider(this).get(SavedFeedViewModel()::class.java)
        setContentView(R.layout.activity_saved_articles)
        viewPager = findViewById(R.id.view_pager)
        // Keeps up to eight pages on each side alive. With at most nine tabs, like the nine names
        // handled in onPageSelected, no created page is destroyed while swiping.
        viewPager.offscreenPageLimit = 8
        emptyView = findViewById(R.id.empty_layout)
        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager);
        progress = findViewById(R.id.progress_bar)
        setupFromIntent()
        setupObservers()
    }

    /**
     * Wrapped in runOnUiThread because the onSuccess callback of the background collection also
     * calls it; on the main thread the block runs at once. When the editMode extra is present,
     * each re-run puts editModeActive and activePosition back to the intent's values.
     */
    internal fun setupFromIntent() = runOnUiThread {
        intent.apply {
            if (hasExtra("editMode")) {
                saveViewModel.editModeActive = getBooleanExtra("editMode", false)
                activePosition = getIntExtra("activePosition", 0)
            }
            if (hasExtra("voice_query")) {
                if (getStringExtra("voice_query") != null) {
                    voiceQuery = getStringExtra("voice_query")!!
                }
            }
        }
    }

    /**
     * Each resume logs a page view, restarts the saved-content collection and reloads the local
     * list; onPause cancels the collection again.
     */
    override fun onResume() {
        super.onResume()
        sendOmnitureCall()
        fetchAllSavedArticlesAPI()
        saveViewModel.getAllSavedArticles(this)
    }

    /**
     * Cancels any previous collection first, so only one runs. On success, the callback re-applies
     * the intent extras, reloads the list and refreshes the options menu, then cancels its own
     * job, so collection stops after a success.
     */
    private fun fetchAllSavedArticlesAPI() {
        stopVideosAPICollectionJob()
        // The outer job is stored before this returns, so stopVideosAPICollectionJob can cancel it.
        savedVideosAPICollectionJob = CoroutineScope(Dispatchers.Default).launch {
            launch {
                saveViewModel.getCombinedFlowForSavedContent(
                    this@SaveActivity,
                    onSuccess = {
                        setupFromIntent()
                        saveViewModel.getAllSavedArticles(this@SaveActivity)
                        invalidateOptionsMenu()
                        stopVideosAPICollectionJob()
                    })
            }
        }
    }

    /**
     * Does nothing when no job is stored, so repeated calls from onPause, the fetch and onSuccess
     * have no effect beyond the first.
     */
    internal fun stopVideosAPICollectionJob() {
        savedVideosAPICollectionJob?.cancel()
        savedVideosAPICollectionJob = null
    }

    /**
     * Leaving the screen stops collection. A screen opened with a voice query is finished instead,
     * so returning does not show it again.
     */
    override fun onPause() {
        super.onPause()
        stopVideosAPICollectionJob()
        if (voiceQuery.isNotEmpty()) {
            finish()
        }
    }

    /**
     * Stores the page-view id in mPvid and logs the daily savedViewed event; this is the same page
     * view the ALL tab sends.
     */
    private fun sendOmnitureCall() {
        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                "other", "save", "view-all", null, null, null)
        AnalyticsEventsHandler.logDailyEvent(this, "savedViewed")
    }

    private fun setupObservers() {
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener)
        saveViewModel.apply {
            // The first block runs only for a true flag, while the second re-checks savedList
            // whatever the flag is.
            countLiveFlag.observe(this@SaveActivity, { save ->
                if (save) {
                    if (savedList.isEmpty()) {
                        viewPager.visibility = View.GONE
                        tabLayout.visibility = View.GONE;
                        emptyView.visibility = View.VISIBLE
                        delete.visibility = View.GONE
                        editModeActive = false
                    }
                }
                // An empty list hides the pager, tabs and delete icon but, unlike the flag branch
                // above, leaves editModeActive as it is.
                if (saveViewModel.savedList.size > 0) {
                    setupDelete()
                    // The adapter is built once. Later updates hand it a fresh copy of
                    // tabElements, so changes to the view model's list reach it only at the next
                    // update.
                    if(!isAdapterInitialized()) {
                        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, tabElements.toList())
                        viewPager.adapter = viewPagerAdapter;
                    } else {
                        viewPagerAdapter.tabElements = tabElements.toList()
                    }
                    viewPagerAdapter.notifyDataSetChanged()
                    updateFragment.postValue(true)
                    // The intent's page is restored only in edit mode; otherwise the pager keeps
                    // its current item.
                    if (editModeActive) {
                        viewPager.currentItem = this@SaveActivity.activePosition
                    }
                    tabLayout.visibility = View.VISIBLE;
                    viewPager.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    // Inside apply, activePosition resolves to the view model's property, not the
                    // activity's. The tab is therefore reselected only once a page has been
                    // recorded, and -1 means none yet.
                    if(activePosition != -1) tabLayout.selectTab(tabLayout?.getTabAt(activePosition));
                } else {
                    tabLayout.visibility = View.GONE
                    viewPager.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    delete.visibility = View.GONE
                }
            })

            // FAILED shows an indefinite snackbar whose retry action restarts the collection
            // through fetchAllSavedArticlesAPI.
            savedVideoAPIStatus.observe(this@SaveActivity, {
                when(it){
                    Status.RUNNING -> progress.visibility = View.VISIBLE
                    Status.SUCCESS -> progress.visibility = View.GONE
                    Status.FAILED -> {
                        progress.visibility = View.GONE
                        val exception = RaltelorException(getString(R.string.connection_error_message))
                        exception.showSnackBar(viewPager,Snackbar.LENGTH_INDEFINITE,getString(R.string.retry)) {
                            fetchAllSavedArticlesAPI()
                        }
                    }
                }
            })

            // A successful delete starts a fresh collection and does not hide the progress bar
            // here. A failure only shows a short snackbar with no retry.
            deleteVideoAPIStatus.observe(this@SaveActivity, {
                when(it){
                    Status.RUNNING -> progress.visibility = View.VISIBLE
                    Status.SUCCESS -> fetchAllSavedArticlesAPI()
                    Status.FAILED -> {
                        progress.visibility = View.GONE
                        val exception = RaltelorException(getString(R.string.connection_error_message))
                        exception.showSnackBar(viewPager,Snackbar.LENGTH_SHORT)
                    }
                }
            })
        }
    }

    private val viewPagerPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // A zero offset means the pager rests on a page. While the view model has no recorded
            // position (-1), this reports the first shown page, which ViewPager does not announce
            // through onPageSelected.
            if (positionOffsetPixels == 0) {
                if(saveViewModel.activePosition == -1) onPageSelected(position)
            }
        }

        override fun onPageSelected(position: Int) {
            // Ignores the page already recorded, so the forced call from onPageScrolled takes
            // effect only once.
            if (position != saveViewModel.activePosition) {
                saveViewModel.activePosition = position
                val omnitureHelper = RaltelorOmnitureHelper()
                // Example: a drag sets tabScrolled, then ViewPager selects the new page while
                // settling, so this logs swp and clears the flag. Tapping a tab never enters the
                // dragging state, so it logs tap.
                if (tabScrolled) {
                    omnitureHelper.markDeferredOmnitureAction("content-tab", "swp", null)
                    tabScrolled = false
                } else {
                    omnitureHelper.markDeferredOmnitureAction("content-tab", "tap", null)
                }
                // Indexes the view model's tabElements by pager position. A tab name matching none
                // of these branches sends only the deferred action above and no page view.
                when (saveViewModel.tabElements[position].name) {
                    saveViewModel.ALL -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "other", "save", "view-all", null, null, null)
                    }
                    saveViewModel.DRUGS -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "reference and tools", "save", "view-drugs", null, null, null)
                    }
                    saveViewModel.REF -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "other", "save", "view-cndprcd", null, null, null)
                    }
                    saveViewModel.CALC -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "other", "save", "view-calcs", null, null, null)
                    }
                    saveViewModel.NEWS -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "news and perspectives", "save", "view-news", null, null, null)
                    }
                    saveViewModel.EDU -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "education", "save", "view-cme", null, null, null)
                    }
                    saveViewModel.VIDEO -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "reference and tools", "save", "view-video", null, null, null)
                    }
                    saveViewModel.OTHER -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "other", "save", "view-other", null, null, null)

                    }
                    saveViewModel.PODCASTS -> {
                        mPvid = RaltelorOmnitureHelper().sendPageViewCall(
                                "other", "save", "view-podcast", null, null, null)
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // 1 == ViewPager.SCROLL_STATE_DRAGGING: the user swiped
            if (state == 1) {
                tabScrolled = true
            } else if (state == 0) {
                tabScrolled = false
            }
        }


    }

    /**
     * Shows the icon only for a non-empty list and picks the check icon while editing and the
     * delete outline otherwise, matching what the click handlers set.
     */
    private fun setupDelete() {
        if (saveViewModel.savedList.size > 0) delete.visibility = View.VISIBLE
        else delete.visibility = View.GONE

        if (!saveViewModel.editModeActive) delete.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.baseline_delete_outline_24, null))
        else {
            delete.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.baseline_check_24, null))
        }
    }

    /**
     * Builds a custom action bar with the Saved title, a back arrow and the delete icon. If
     * supportActionBar is null, nothing is built and delete stays unassigned.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(false)
            val mInflater = LayoutInflater.from(this)
            val mCustomView = mInflater.inflate(R.layout.saved_action_bar, null)
            val mTitleTextView = mCustomView.findViewById<View>(R.id.header_title) as TextView
            val backButton = mCustomView.findViewById<View>(R.id.back_arrow) as ImageView
            delete = mCustomView.findViewById(R.id.delete_icon)
            mTitleTextView.text = getString(R.string.saved)
            // The back arrow first leaves edit mode and redraws the pages; only outside edit mode
            // does it finish the activity, the same as onBackPressed.
            backButton.setOnClickListener {
                if (saveViewModel.editModeActive) {
                    delete.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.baseline_delete_outline_24, null))
                    saveViewModel.editModeActive = false
                    viewPager.adapter?.let {
                        it.notifyDataSetChanged()
                    }
                } else {
                    finish()
                }
            }
            if (saveViewModel.savedList.size > 0) delete.visibility = View.VISIBLE
            else delete.visibility = View.GONE
            // Toggles edit mode and swaps the icon; notifyDataSetChanged makes the pager redraw so
            // pages can reflect the new mode.
            delete.setOnClickListener {
                if (!saveViewModel.editModeActive) {
                    delete.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.baseline_check_24, null))
                    saveViewModel.editModeActive = true
                    viewPager.adapter?.let {
                        it.notifyDataSetChanged()
                    }
                } else {
                    delete.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.baseline_delete_outline_24, null))
                    saveViewModel.editModeActive = false
                    viewPager.adapter?.let {
                        it.notifyDataSetChanged()
                    }
                }
            }
            actionBar.customView = mCustomView

        }
    }

    /**
     * Mirrors the back arrow: system back leaves edit mode before it leaves the screen.
     */
    override fun onBackPressed() {
        if (saveViewModel.editModeActive) {
            delete.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.baseline_delete_outline_24, null))
            saveViewModel.editModeActive = false
            viewPager.adapter?.let {
                it.notifyDataSetChanged()
            }
        } else {
            super.onBackPressed()
        }
    }
}
