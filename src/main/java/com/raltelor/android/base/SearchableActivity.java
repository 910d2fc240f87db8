package com.raltelor.android.base;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity;
import com.raltelor.android.activity.search.SearchMode;
import com.raltelor.android.search.RaltelorSearchActivity;

/**
 * Base of the older drawer screens with a search action (the old home and the news lists): the
 * drawer page, banner ad and session check of {@link AbstractBreadcrumbNavigableActivity}, the
 * toolbar as {@link #mToolbar}, the search mode, the search action and the search filter list the screen names.
 * Written from its callers.
 */
public abstract class SearchableActivity extends AbstractBreadcrumbNavigableActivity {

    /** The search filter's drop-down while it shows. */
    protected PopupWindow mSearchFilterPopupWindow;

    /** The toolbar that is the screen's action bar. */
    protected Toolbar mToolbar;

    /** The drawer's menu; refreshed when the user's sign-in or specialty changes. */
    protected NavMenuAdapter mNavMenuAdapter = new NavMenuAdapter();

    /** Shows the search filter list (the screen's {@link #getFilterListResourceId()}) under the filter button. */
    protected View.OnClickListener mFilterButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            if (!enableDropDown()) {
                return;
            }
            View list = getLayoutInflater().inflate(getFilterListResourceId(), null);
            View selected = list.findViewById(getDefaultFilterSelectionViewId());
            if (selected != null) {
                selected.setSelected(true);
            }
            mSearchFilterPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSearchFilterPopupWindow.showAsDropDown(button);
        }
    };

    /** Dismisses the search filter list when the search action collapses. */
    protected MenuItemCompat.OnActionExpandListener mFilterDismissListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            if (mSearchFilterPopupWindow != null && mSearchFilterPopupWindow.isShowing()) {
                mSearchFilterPopupWindow.dismiss();
            }
            return true;
        }
    };

    /** Sets up the search action: a submitted query opens the search screen in the screen's search mode. */
    protected void initSearch(SearchView searchView, final MenuItem searchItem) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchItem.collapseActionView();
                startActivity(new Intent(SearchableActivity.this, RaltelorSearchActivity.class)
                        .setAction(Intent.ACTION_SEARCH)
                        .putExtra("com.raltelor.android.EXTRA_MODE", getSearchMode().getId())
                        .putExtra("voice_query", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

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
