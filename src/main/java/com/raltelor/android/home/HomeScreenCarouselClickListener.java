package com.raltelor.android.home;

/**
 * Listener to handle carousel item clicks
 */
public interface HomeScreenCarouselClickListener {
    /**
     * position is the article index within the list, not the pager position.
     */
    public void onCarouselPageClicked(int position);
}
