package com.raltelor.android.base;

import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;

import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity;
import com.raltelor.android.activity.search.SearchMode;

/**
 * Base of the older drawer screens with a search action (the old home and the news lists): the
 * drawer page, banner ad and session check of {@link AbstractBreadcrumbNavigableActivity}, the
 * toolbar as {@link #mToolbar}, the search mode and the search filter list the screen names.
 * Written from its callers.
 */
public abstract class SearchableActivity extends AbstractBreadcrumbNavigableActivity {

    /** The search filter's drop-down while it shows. */
    protected PopupWindow mSearchFilterPopupWindow;

    /** The toolbar that is the screen's action bar. */
    protected Toolbar mToolbar;

    /** The drawer's menu; refreshed when the user's sign-in or specialty changes. */
    protected NavMenuAdapter mNavMenuAdapter = new NavMenuAdapter();

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        mToolbar = toolbar;
    }

    /** The search mode the screen opens search in (the "com.raltelor.android.EXTRA_MODE" extra). */
    public SearchMode getSearchMode() {
        return SearchMode.fromId(getIntent().getIntExtra("com.raltelor.android.EXTRA_MODE", 0));
    }

    /** The view of the search filter selected first. */
    public int getDefaultFilterSelectionViewId() {
        return 0;
    }

    /** The layout of a row of the search filter list. */
    public abstract int getFilterListResourceId();

    /** True when the search filter drop-down shows. */
    protected boolean enableDropDown() {
        return false;
    }

    /** The drawer's menu: the drawer panel of this build holds no entries, so there is nothing to redraw. */
    public static class NavMenuAdapter {

        public void updateLoginState() {
        }

        public void updateSpecialityState() {
        }
    }
}
