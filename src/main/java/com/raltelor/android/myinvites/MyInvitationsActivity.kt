/*
 * Acts as a pass-through screen that checks connectivity and, when online, opens the invitations
 * web view with the module and link stored by launch, then finishes itself. launch must run first
 * because it fills the companion's lateinit mmodule and mlink, which navigateToInvitationsWebView
 * reads. Each onResume repeats the check. When offline, the progress view is hidden and an
 * indefinite snackbar offers a retry action that runs the check again.
 */
package com.raltelor.android.myinvites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.raltelor.android.R
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.base.NavigableBaseActivity
import com.raltelor.android.util.RaltelorException
import com.welrafen.podcasts.util.Util
import com.welrafen.podcasts.util.setVisibility

class MyInvitationsActivity : NavigableBaseActivity() {

    /**
     * Holds the last offline error so that setInProgressMode can dismiss its snackbar before the
     * next attempt.
     */
    private var mNoNetworkException: RaltelorException? = null
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_invitations)
        progress = findViewById(R.id.progress_bar)
        title = resources.getString(R.string.my_invitations_title)
    }

    override fun onResume() {
        super.onResume()
        fetchInvitationsWithOnlineCheck()
        // Runs after the fetch has started, whether or not the device is online.
        MyInvitationsManager.get(this).updateLastViewedInvitation()
    }

    private fun fetchInvitationsWithOnlineCheck() {
        setInProgressMode()
        when (Util.isOnline(this)) {
            true -> navigateToInvitationsWebView()
            else -> {
                progress.setVisibility(false)
                mNoNetworkException = RaltelorException(resources.getString(R.string.error_connection_required))
                val retryText = resources.getString(R.string.retry)
                // The snackbar is anchored on the progress view, and its retry action re-enters
                // this method, which dismisses the old snackbar first.
                mNoNetworkException?.showSnackBar(progress, Snackbar.LENGTH_INDEFINITE, retryText) {
                    fetchInvitationsWithOnlineCheck()
                }
            }
        }
    }

    private fun setInProgressMode() {
        mNoNetworkException?.dismissSnackBar()
        progress.setVisibility(true)
    }

    private fun navigateToInvitationsWebView() {
        progress.setVisibility(false)
        WebviewUtil.launchMyInvitations(this, mmodule, mlink)
        // Finishing removes this screen from the back stack, so leaving the web view does not
        // return here.
        finish()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowTitleEnabled(true)
            ab.setDisplayUseLogoEnabled(false)
        }
    }

    companion object {
        lateinit var mmodule: String
        lateinit var mlink: String

        const val MMODULE_HOME = "wv-launch-invt-home"
        const val MLINK_HOME = "promo-home"
        const val MMODULE_MENU = "wv-launch-invt"
        const val MLINK_MENU = "promo"

        fun launch(context: Context, mModule: String, mLink: String) {
            mmodule = mModule
            mlink = mLink
            val starter = Intent(context, MyInvitationsActivity::class.java)
            context.startActivity(starter)
        }
    }
}
