package com.raltelor.android.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.conversationalai.AiSearchHubActivity

/** Base of the top-level screens; [baseFragment] is the screen's page in R.id.rss_container. */
open class BottomNavBaseActivity : BaseActivity() {
    var baseFragment: Fragment? = null

    /** The screen's navigation drawer: the screen's layout, with the drawer panel at the start edge. */
    lateinit var navigationDrawer: DrawerLayout

    /** The header's profile icon (opens the drawer) and notification dot, set by [setupActionBar]. */
    var profileIcon: ImageView? = null
    var notificationIndicator: View? = null

    override fun setContentView(layoutResID: Int) {
        navigationDrawer = DrawerLayout(this)
        layoutInflater.inflate(layoutResID, navigationDrawer, true)
        navigationDrawer.addView(
            FrameLayout(this).apply { id = R.id.navigation_drawer_panel },
            DrawerLayout.LayoutParams(
                (280 * resources.displayMetrics.density).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                GravityCompat.START
            )
        )
        super.setContentView(navigationDrawer)
        setupActionBar()
    }

    /** Sets up the action bar once the screen's layout is set; screens put their header in it. */
    open fun setupActionBar() {
        supportActionBar?.setDisplayShowCustomEnabled(true)
    }

    fun toggleNavigationDrawer() {
        if (navigationDrawer.isDrawerOpen(GravityCompat.START)) {
            navigationDrawer.closeDrawer(GravityCompat.START)
        } else {
            navigationDrawer.openDrawer(GravityCompat.START)
        }
    }

    /** Tells the screens when the consult entry of the tray is to be shown or hidden again. */
    val updateConsultItemVisibility = MutableLiveData<Boolean>()

    /** Opens the AI search tab (its hub). */
    fun navigateToAiTab() {
        AiSearchHubActivity.start(this)
    }

    /** The header's notification dot stays hidden: no notification source is in the build. */
    fun setNotificationIndicator() {
        notificationIndicator?.visibility = View.GONE
    }

    /** The pvid for this screen's page view: the last one again right after a return from the background, else a new one. */
    fun getCurrentPvid(): String = RaltelorOmnitureHelper().getCurrentPvid(mPvid).also { mPvid = it }
}
