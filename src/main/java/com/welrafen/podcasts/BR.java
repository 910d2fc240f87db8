package com.welrafen.podcasts;

/**
 * The binding-variable ids the data-binding compiler generates for this module's layouts (the first
 * commit lacks this class).
 */
public class BR {
  public static final int _all = 0;

  public static final int episode = 1;

  public static final int episodeContributor = 2;

  public static final int isLabelVisible = 3;

  public static final int isSeparatorVisible = 4;

  public static final int isSubscribed = 5;

  public static final int label = 6;

  public static final int podcastEpisode = 7;

  public static final int podcastFilter = 8;

  public static final int podcastShow = 9;

  public static final int userId = 10;

  public static final int viewModel = 11;

}
