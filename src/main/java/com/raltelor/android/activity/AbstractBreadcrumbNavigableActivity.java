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

import com.raltelor.android.R;
import com.raltelor.android.base.NavigableBaseActivity;

/**
 * Base of the older content screens reached from a list: the screen's layout under a toolbar that is its action
 * bar (with Up), in a navigation drawer ([mLeftNavContainer], its panel [mLeftNavView] at the start edge); its
 * banner ad and session check are NavigableBaseActivity's. Written from its callers.
 */
public class AbstractBreadcrumbNavigableActivity extends NavigableBaseActivity {

    /** True when the screen shows a MEDLINE article. */
    protected boolean isMedlineArticle;
    protected DrawerLayout mLeftNavContainer;
    protected View mLeftNavView;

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

    public void addDrawerListener(DrawerLayout.DrawerListener listener) {
        if (mLeftNavContainer != null) {
            mLeftNavContainer.addDrawerListener(listener);
        }
    }

    public boolean isLeftDrawerOpen() {
        return mLeftNavContainer != null && mLeftNavContainer.isDrawerOpen(GravityCompat.START);
    }

    public void setCurrentPvid(String pvid) {
        mPvid = pvid;
    }
}
