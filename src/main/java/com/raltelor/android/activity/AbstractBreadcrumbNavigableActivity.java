package com.raltelor.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.R;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.base.NavigableBaseActivity;
import com.welrafen.registration.keychain.KeychainManager;

/**
 * Base of the older content screens reached from a list: the screen's layout under a toolbar that is its action
 * bar (with Up), in a navigation drawer ([mLeftNavContainer], its panel [mLeftNavView] at the start edge), and
 * the banner ad of the layout's R.id.ad container ([setupAd]). Written from its callers.
 */
public class AbstractBreadcrumbNavigableActivity extends NavigableBaseActivity {

    /** True when the screen shows a MEDLINE article. */
    protected boolean isMedlineArticle;
    protected DrawerLayout mLeftNavContainer;
    protected View mLeftNavView;
    protected ViewGroup adLayout;
    protected PublisherAdView adView;
    protected DFPAdAction adAction;
    protected boolean isPause;

    @Override
    public void setContentView(int layoutResID) {
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getLayoutInflater().inflate(layoutResID, page, true);
        page.getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mLeftNavContainer = new DrawerLayout(this);
        mLeftNavContainer.addView(page, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLeftNavView = new FrameLayout(this);
        mLeftNavView.setId(R.id.navigation_drawer_panel);
        mLeftNavContainer.addView(mLeftNavView, new DrawerLayout.LayoutParams(
                (int) (280 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));
        super.setContentView(mLeftNavContainer);
        mDrawerToggle = new ActionBarDrawerToggle(this, mLeftNavContainer, R.string.news_open_menu, R.string.news_close_menu);

        setSupportActionBar(toolbar);
        setActionBarToolBar(toolbar);
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows Up in the action bar. */
    protected void showUpButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void addDrawerListener(DrawerLayout.DrawerListener listener) {
        if (mLeftNavContainer != null) {
            mLeftNavContainer.addDrawerListener(listener);
        }
    }

    public boolean isLeftDrawerOpen() {
        return mLeftNavContainer != null && mLeftNavContainer.isDrawerOpen(GravityCompat.START);
    }

    /** Puts a banner ad in the layout's R.id.ad container (shown once an ad comes). */
    protected void setupAd() {
        adLayout = findViewById(R.id.ad);
        if (adLayout == null) {
            return;
        }
        adLayout.setVisibility(View.GONE);
        adView = new PublisherAdView(this);
        adView.setAdSizes(AdSize.BANNER, DFPAdAction.ADSIZE_300x50);
        adView.setAdUnitId("/4312434/profpromomobileapp");
        adLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adAction = new DFPAdAction(this, adLayout, adView);
    }

    /** True while the user is signed in. */
    protected boolean isSessionValid() {
        return KeychainManager.INSTANCE.isUserLoggedIn(this);
    }

    /** The pvid of the screen's last page view. */
    public String getCurrentPvid() {
        return mPvid;
    }

    public void setCurrentPvid(String pvid) {
        mPvid = pvid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
