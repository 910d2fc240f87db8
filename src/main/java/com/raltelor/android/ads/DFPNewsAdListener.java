package com.raltelor.android.ads;

/**
 * Listener of the news screens' expandable ad: told when the user expands or collapses it.
 * Written from its callers (the news list, article and home screens).
 */
public interface DFPNewsAdListener {
    void isAdExpandedByUser(boolean isExpanded);
}
