/*
 * A single-method callback for a retry click.
 */
package com.raltelor.android.home;

public interface HomeErrorRetryClickListener {

    void onRetryCLicked();
}
