package com.raltelor.android.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's current screens. */
open class BaseActivity : AppCompatActivity() {

    /** The pvid of this screen's last page view (sent along with its actions). */
    @JvmField
    var mPvid: String? = null

    open fun setCurrentPvid(pvid: String?) {
        mPvid = pvid
    }
}
