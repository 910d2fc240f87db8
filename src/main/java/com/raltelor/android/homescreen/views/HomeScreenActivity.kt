package com.raltelor.android.homescreen.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.raltelor.android.R
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.base.BottomNavBaseActivity
import com.welrafen.registration.keychain.KeychainManager

/** The app's home and launcher: hosts the home page in R.id.rss_container. */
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
    }
}
