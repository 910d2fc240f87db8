package com.raltelor.android.base

import androidx.fragment.app.Fragment

/** Base of the top-level screens; [baseFragment] is the screen's page in R.id.rss_container. */
open class BottomNavBaseActivity : BaseActivity() {
    var baseFragment: Fragment? = null
}
