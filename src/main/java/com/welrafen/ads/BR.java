/*
 * Assigns each data-binding variable name a fixed int id, numbered 0 to 37 in ascending
 * character-code order of the names, so binding code can refer to a variable by a constant instead
 * of a string. The class holds only constants; nothing here reads or changes them.
 */
package com.welrafen.ads;

public class BR {
  public static final int _all = 0;

  public static final int admodel = 1;

  public static final int button = 2;

  public static final int buttonText = 3;

  public static final int contentPreference = 4;

  /**
   * content_pref and contentPreference are different identifiers, so each gets its own id; the
   * uppercase P has a lower character code than the underscore, which puts contentPreference
   * first.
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

  /**
   * viewModel and viewmodel differ only in letter case, and Java names are case-sensitive, so they
   * are two separate ids; the uppercase M sorts first, giving 36 before 37.
   */
  public static final int viewModel = 36;

  public static final int viewmodel = 37;
}
