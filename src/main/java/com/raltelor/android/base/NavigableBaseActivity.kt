package com.raltelor.android.base

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.raltelor.android.R

/**
 * Base of the screens reached from another screen: an action bar that the screen sets up
 * ([setupActionBar], once its layout is set) to lead back. Written from its callers.
 */
open class NavigableBaseActivity : BaseActivity() {

    /** The screen's place in the app's menu (7: reference, 11: saved). */
    @JvmField
    protected var mMenuAction = 0

    /**
     * The menu drawer's indicator in the action bar, which the screens turn off to show Up. The older menu
     * drawer is in no file: a screen with a layout id has a toggle over an empty drawer.
     */
    @JvmField
    protected var mDrawerToggle: ActionBarDrawerToggle? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        mDrawerToggle = ActionBarDrawerToggle(this, DrawerLayout(this), R.string.news_open_menu, R.string.news_close_menu)
        setupActionBar()
    }

    /** Sets up the screen's action bar; screens add their title and Up button. */
    protected open fun setupActionBar() {
        supportActionBar?.setDisplayShowCustomEnabled(true)
    }

    /** The toolbar that is the screen's action bar, for screens that put their own views in it. */
    var actionBarToolBar: Toolbar? = null
}
