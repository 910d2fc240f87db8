/*
 * Hosts the CME landing screen by placing a CMELandingFragment in the rss_container layout and
 * attaching a Talsano observer for "edu". setupActionBar swaps the default title for a custom
 * header whose profile icon toggles the navigation drawer. The options menu adds search and
 * tracker items. While the drawer is open, onOptionsItemSelected only closes it. Otherwise the
 * search item starts RaltelorSearchActivity in education mode and the tracker item is passed to
 * CMEHelper.
 */
package com.raltelor.android.activity.cme.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentTransaction
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.cme.CMEHelper
import com.raltelor.android.base.BottomNavBaseActivity
import com.raltelor.android.search.RaltelorSearchActivity
import com.raltelor.android.talsano.TalsanoObserver
import com.raltelor.android.talsano.subscribeLifecycleObserver

class CMELandingActivity : BottomNavBaseActivity() {

    /* ************************************************************
   * INITIALIZATION
   * ************************************************************ */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rss)
        // baseFragment is an inherited field, and the cast on the next lines relies on it holding
        // the CMELandingFragment created here.
        baseFragment = CMELandingFragment.newInstance()
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment rss_container already holds, so each onCreate ends
        // with the new instance in the container.
        fragmentTransaction.replace(R.id.rss_container, baseFragment as CMELandingFragment)
        fragmentTransaction.commit()
        // Ties the "edu" Talsano observer to this activity's lifecycle.
        subscribeLifecycleObserver(TalsanoObserver("edu"))
    }

    /**
     * Adds nothing to the base class's onResume.
     */
    override fun onResume() {
        super.onResume()
    }

    /* ************************************************************
    * ACTIVITY LIFECYCLE SUBROUTINES
    * ************************************************************ */
    override fun setupActionBar() {
        super.setupActionBar()
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
            // The empty title keeps the default title text from showing next to the custom header
            // inflated below.
            setTitle("")
            val customView = LayoutInflater.from(this@CMELandingActivity).inflate(R.layout.header_action_bar, null)
            val titleTV = customView.findViewById<TextView>(R.id.header_title)
            // profileIcon and notificationIndicator are inherited fields and must be assigned
            // before setNotificationIndicator runs at the end of this block.
            profileIcon = customView.findViewById(R.id.profile_icon)
            notificationIndicator = customView.findViewById<View>(R.id.notification_indicator)
            // Only the text differs from other screens that use header_action_bar; here it is
            // always the CME header string.
            titleTV.setText(getString(R.string.cme_header_title))
            profileIcon?.setOnClickListener {
                toggleNavigationDrawer()
            }
            setCustomView(customView)
            setNotificationIndicator()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.cme_list, menu)

        val cmeSearch = menu.findItem(R.id.action_search)
        val cmeTracker = menu.findItem(R.id.action_cme_tracker)

        // Returning false leaves the item unconsumed, so Android still goes on to
        // onOptionsItemSelected, where action_search also returns false.
        cmeSearch?.setOnMenuItemClickListener {
            if (navigationDrawer.isDrawerOpen(GravityCompat.START)) {
                toggleNavigationDrawer()
            } else {
                // The action is ACTION_SEARCH and the EXTRA_MODE extra is SEARCH_EDUCATION, so the
                // search screen opens in education mode rather than its other modes.
                val searchIntent = Intent(this@CMELandingActivity, RaltelorSearchActivity::class.java)
                searchIntent.action = Intent.ACTION_SEARCH
                searchIntent.putExtra("com.raltelor.android.EXTRA_MODE", Constants.SEARCH_EDUCATION)
                this@CMELandingActivity.startActivity(searchIntent)
            }
            false
        }

        // Only the tracker icon is tinted, with the action bar tint colour; the search icon keeps
        // the look set in the menu resource.
        cmeTracker.icon?.setTint(resources.getColor(R.color.action_bar_icon_tint))

        return true
    }

    // Account for drawer in button-click
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An open drawer takes any item tap, so the first tap closes it and nothing else happens.
        if (navigationDrawer.isDrawerOpen(GravityCompat.START)) {
            toggleNavigationDrawer()
            return true
        }

        return when (item.itemId) {
            // Search is handled by the click listener set in onCreateOptionsMenu, so it is left
            // unconsumed here.
            R.id.action_search -> false
            R.id.action_cme_tracker -> {
                CMEHelper.launchCMETracker(this@CMELandingActivity)
                true
            }
            else -> {
                // Items not handled here, such as home, fall through to BottomNavBaseActivity.
                return super.onOptionsItemSelected(item)
            }
        }
    }

}
