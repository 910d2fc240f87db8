package com.raltelor.android.base

import androidx.appcompat.widget.Toolbar

/**
 * Base of the screens reached from another screen: an action bar that the screen sets up
 * ([setupActionBar], once its layout is set) to lead back. Written from its callers.
 */
open class NavigableBaseActivity : BaseActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setupActionBar()
    }

    /** Sets up the screen's action bar; screens add their title and Up button. */
    protected open fun setupActionBar() {
        supportActionBar?.setDisplayShowCustomEnabled(true)
    }

    /** The toolbar that is the screen's action bar, for screens that put their own views in it. */
    var actionBarToolBar: Toolbar? = null
}
