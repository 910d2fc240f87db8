package com.raltelor.android.homescreen.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.raltelor.android.R
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.base.BottomNavBaseActivity
import com.raltelor.android.profile.view.ProfileFragment
import com.raltelor.android.util.DependencyInjector
import com.raltelor.android.whatsNew.WhatsNewActivity
import com.raltelor.android.whatsNew.WhatsNewPrefs
import com.welrafen.registration.keychain.KeychainManager

/**
 * The app's home and launcher: the home page ([HomeScreenFragment]) in R.id.rss_container, the
 * profile in the drawer its header's profile icon opens, and What's new once per version.
 */
class HomeScreenActivity : BottomNavBaseActivity() {

    companion object {
        /** Opens the home with the caller's [intent] (its action and extras, such as EXTRA_FRESH_LOGIN). */
        fun startActivity(context: Context, intent: Intent) {
            context.startActivity(intent.setClass(context, HomeScreenActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A signed-out user cannot stay on the home: sign-in opens instead and finishes back into it.
        if (!KeychainManager.isUserLoggedIn(this)) {
            startActivity(Intent(this, AuthenticationActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_rss)
        if (savedInstanceState == null) {
            baseFragment = HomeScreenFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.rss_container, baseFragment!!)
                .replace(R.id.navigation_drawer_panel, ProfileFragment())
                .commit()
            showWhatsNewOncePerVersion()
        }
    }

    /** What's new opens until it was presented in this version (its preferences reset on a new version). */
    private fun showWhatsNewOncePerVersion() {
        val prefs = DependencyInjector.dependencyMap["WhatsNewPrefs"] as? WhatsNewPrefs ?: return
        if (!prefs.presented) {
            WhatsNewActivity.checkAvailability(this) { WhatsNewActivity.start(this) }
        }
    }
}
