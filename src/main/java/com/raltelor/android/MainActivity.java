package com.raltelor.android;

import com.raltelor.android.base.SearchableActivity;

/**
 * Base of the old home (RaltelorMain, which names it in its own package): the drawer page with
 * the search action, banner ad and session check of {@link SearchableActivity}. Written from its
 * caller.
 */
public abstract class MainActivity extends SearchableActivity {
}
