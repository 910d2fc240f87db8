package com.raltelor.android.base

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.raltelor.android.R
import com.raltelor.android.ads.DFPAdAction

/**
 * Base of the screens reached from another screen: an action bar that the screen sets up
 * ([setupActionBar], once its layout is set) to lead back, the banner ad of the layout's R.id.ad
 * container ([setupAd]) and the older screens' session (its alarm and check, [BaseListActivity]'s).
 * Written from its callers.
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

    @JvmField
    protected var adLayout: ViewGroup? = null

    @JvmField
    protected var adView: PublisherAdView? = null

    @JvmField
    protected var adAction: DFPAdAction? = null

    /** True while the screen is paused (no ad is requested). */
    @JvmField
    protected var isPause = false

    /** Shows Up in the action bar. */
    protected fun showUpButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Puts a banner ad in the layout's R.id.ad container (shown once an ad comes). */
    protected fun setupAd() {
        val layout = findViewById<ViewGroup>(R.id.ad) ?: return
        adLayout = layout
        layout.visibility = View.GONE
        val view = PublisherAdView(this)
        view.setAdSizes(AdSize.BANNER, DFPAdAction.ADSIZE_300x50)
        view.adUnitId = "/4312434/profpromomobileapp"
        layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        adView = view
        adAction = DFPAdAction(this, layout, view)
    }

    /** The pvid of the screen's last page view. */
    open fun getCurrentPvid(): String? = mPvid

    /**
     * The older screens' session check, as [BaseListActivity]'s: once the session alarm has ended the
     * session ("sessionEnd") the screen finishes (the old home opening the sign-in again) and this is
     * false. During an unfinished test drive no session runs, and this is false too.
     */
    protected fun isSessionValid(): Boolean {
        if (!BaseListActivity.hasSession(this)) return false
        BaseListActivity.sessionValidation(this)
        return !isFinishing
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        if (BaseListActivity.hasSession(this)) BaseListActivity.cancelSessionAlarm()
    }

    override fun onPause() {
        if (BaseListActivity.hasSession(this)) BaseListActivity.armSessionAlarm(this)
        super.onPause()
        isPause = true
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }
}
