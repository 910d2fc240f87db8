package com.welrafen.onetrust.view.activities

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.welrafen.onetrust.manager.OneTrustManager

/** Hosts the consent banner when the user's region requires one. */
class CookieBannerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OneTrustManager.showBannerFragment(this)
    }
}
