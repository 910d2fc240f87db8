/*
 * Hosts a full-screen quiz list drawn by an EED Compose view inside the bottom-navigation base
 * screen, and acts as that view's host. start() passes the ECD type as an enum-name extra.
 * onCreate() reads the type back before it sets up the Compose content. The host callbacks then
 * send list actions to analytics and open tapped items using that stored type. The action bar, the
 * search menu item and the navigation drawer share the base class's drawer and indicator state.
 */
package com.raltelor.android.quizzes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.GravityCompat
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.base.BottomNavBaseActivity
import com.raltelor.android.contenttracking.ContentReadCounterManager
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils.ECDType
import com.raltelor.android.search.RaltelorSearchActivity
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.core.FFQListActionOutput
import wbmd.mobile.eed.hosts.EEDHost
import wbmd.mobile.eed.hosts.EEDViewWrapper
import wbmd.mobile.eed.models.EEDScrollEvent
import wbmd.mobile.eed.theme.nativeCard.FFQListColor

class QuizzesActivity : BottomNavBaseActivity(), EEDHost<FFQListActionOutput, FFQListColor> {

    companion object {

        private val ECD_TYPE = "ecd_type"

        fun start(context: Context, ecdType: ECDType) {
            val intent = Intent(context, QuizzesActivity::class.java)
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a second
            // copy.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            intent.putExtra(ECD_TYPE, ecdType.name)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(0, 0)
        }
    }

    /**
     * Assigned in onCreate; action() reads it when an item is opened.
     */
    private lateinit var ecdType: ECDType

    override val eedScreenType: EEDScreenType
        get() = EEDScreenType.QUIZ

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from an opened item also counts as a page view.
        RaltelorOmnitureHelper().sendPageViewCall(
            "other",
            "quizzes/view",
            "",
            null,
            null,
            null,
            getCurrentPvid()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quizzes)
        // A missing extra falls back to QUIZ_TAB. A name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        ecdType = intent.getStringExtra(ECD_TYPE)
            ?.let { ECDType.valueOf(it) }
            ?: ECDType.QUIZ_TAB

        findViewById<ComposeView>(R.id.quizzes_container).setContent {
            // Remote config is off here, matching eedConfig returning null.
            EEDViewWrapper(
                eedHost = this,
                hasRemoteConfig = false,
                viewConfig = EEDViewConfig(EEDViewType.QUIZ_PAGE, eedPosition)
            )
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The system title is blanked because the custom header view shows the title instead.
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // Customize the toolbar
        val customView = LayoutInflater.from(this).inflate(R.layout.header_action_bar, null)

        val header_title = customView.findViewById<TextView>(R.id.header_title)
        // The inherited profileIcon and notificationIndicator are assigned before
        // setNotificationIndicator() runs at the end of this method.
        profileIcon = customView.findViewById<ImageView>(R.id.profile_icon)
        val notification_indicator = customView.findViewById<View>(R.id.notification_indicator)
        notificationIndicator = notification_indicator

        header_title.text = getString(R.string.quizzes_header_title)
        profileIcon?.setOnClickListener {
            toggleNavigationDrawer()
        }

        supportActionBar?.customView = customView
        setNotificationIndicator()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.news_list, menu)

        val search = menu.findItem(R.id.action_search)

        // If the drawer is open, a tap only closes it and is consumed. Otherwise the tap opens
        // news search and returns false, so onOptionsItemSelected still sees action_search and
        // returns true.
        search?.setOnMenuItemClickListener {
            if (navigationDrawer.isDrawerOpen(GravityCompat.START)) {
                toggleNavigationDrawer()
                true
            } else {
                val searchIntent = Intent(this, RaltelorSearchActivity::class.java)
                    .also {
                        it.action = Intent.ACTION_SEARCH
                        it.putExtra("com.raltelor.android.EXTRA_MODE", Constants.SEARCH_NEWS)
                    }

                startActivity(searchIntent)
                false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home is reported as not handled here rather than passed to the superclass.
            android.R.id.home -> false
            R.id.action_search -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun trackTapFFQItem() {
        RaltelorOmnitureHelper().sendActionCall("nativeffq", "tap", "other", null)
    }

    private fun trackScrollEvent(scrollEvent: EEDScrollEvent) {
        // A scroll event with page 2 gives the action value "app-swipe-2".
        val actionValue = "app-swipe-${scrollEvent.page}"
        RaltelorOmnitureHelper().sendActionCall(actionValue, "swipe", "other", null)
    }

    override val eedConfig: String?
        get() = null

    override val eedPosition: EEDPosition
        get() = EEDPosition.SCREEN_COMPLETE

    override fun action(actionInput: ActionInput, actionOutput: FFQListActionOutput) {
        when (actionOutput) {
            FFQListActionOutput.LoadedView -> {
                // NOOP
            }
            is FFQListActionOutput.OnScrollEvent -> {
                trackScrollEvent(actionOutput.scrollEvent)
            }
            is FFQListActionOutput.OpenFFQItem -> {
                // The read counter is incremented and the tap tracked before the item's URL is
                // opened.
                ContentReadCounterManager.shared.incrementCount()
                trackTapFFQItem()
                FastFiveQuestionUtils.openFFQUrl(this, actionOutput.ffqItem, ecdType)
            }
        }
    }
}
