/*
 * Maps each bindable property name to a fixed int id: the ids run from 0 with no gaps, in
 * code-point order of the names, so any new name shifts the ids of all names that sort after it.
 */
package com.welrafen.decisionpoint;

public class BR {
    /**
     * _all is listed first and holds 0.
     */
    public static final int _all = 0;
    public static final int admodel = 1;
    public static final int button = 2;
    public static final int buttonText = 3;
    public static final int contentPreference = 4;
    /**
     * content_pref and contentPreference are separate names with ids 5 and 4, so code that uses
     * one does not reach the other.
     */
    public static final int content_pref = 5;
    public static final int context = 6;
    public static final int contributor = 7;
    public static final int displayLoader = 8;
    public static final int episode = 9;
    public static final int episodeContributor = 10;
    public static final int event = 11;
    public static final int eventsViewModel = 12;
    public static final int feed = 13;
    public static final int filter = 14;
    public static final int filterName = 15;
    public static final int isClearAllEnabled = 16;
    public static final int isLabelVisible = 17;
    public static final int isSearchTermNotEmpty = 18;
    public static final int isSelected = 19;
    public static final int isSeparatorVisible = 20;
    public static final int isSubscribed = 21;
    public static final int item = 22;
    public static final int label = 23;
    public static final int language_model = 24;
    public static final int listener = 25;
    public static final int liveEvent = 26;
    public static final int module = 27;
    public static final int podcastEpisode = 28;
    public static final int podcastFilter = 29;
    public static final int podcastShow = 30;
    public static final int profileData = 31;
    public static final int shouldHideBranding = 32;
    public static final int styleManager = 33;
    public static final int title = 34;
    public static final int userId = 35;
    public static final int viewModel = 36;
    /**
     * viewmodel differs from viewModel only by case, so it gets its own id, 37 against 36.
     */
    public static final int viewmodel = 37;
}
