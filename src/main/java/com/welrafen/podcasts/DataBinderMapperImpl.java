/*
 * Maps this app's layout resource ids and view tags to their data-binding classes for the androidx
 * data-binding runtime. A static table turns each R.layout id into a small local number.
 * getDataBinder switches on that number, checks the root view's tag against the expected
 * "layout/<name>_0" string, and builds the matching binding over the given component and view.
 * getLayoutId does the reverse lookup from tag string to R.layout id, and convertBrIdToString
 * names binding variable ids. collectDependencies returns one further mapper so that its layouts
 * and variables resolve too. Every table is filled once in a static initializer and only read
 * afterwards, so no instance state exists.
 */
package com.welrafen.podcasts;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.databinding.ActivityAllContributorsBindingImpl;
import com.welrafen.podcasts.databinding.ActivityAllEpisodesBindingImpl;
import com.welrafen.podcasts.databinding.ActivityAllShowsBindingImpl;
import com.welrafen.podcasts.databinding.ActivityEpisodeDetailsBindingImpl;
import com.welrafen.podcasts.databinding.ActivityShowDetailsBindingImpl;
import com.welrafen.podcasts.databinding.ActivitySubscribedShowsBindingImpl;
import com.welrafen.podcasts.databinding.ActivityTranscriptBindingImpl;
import com.welrafen.podcasts.databinding.ActivityViewAllShowsBindingImpl;
import com.welrafen.podcasts.databinding.DividerItemPodcastBindingImpl;
import com.welrafen.podcasts.databinding.DividerLineItemPodcastBindingImpl;
import com.welrafen.podcasts.databinding.EpisodeAdBindingImpl;
import com.welrafen.podcasts.databinding.EpisodeItemPodcastBindingImpl;
import com.welrafen.podcasts.databinding.FeaturedEpisodeItemBindingImpl;
import com.welrafen.podcasts.databinding.FeaturedHorizontalScrollPodcastBindingImpl;
import com.welrafen.podcasts.databinding.FragmentAllContributorsBindingImpl;
import com.welrafen.podcasts.databinding.FragmentAllEpisodesBindingImpl;
import com.welrafen.podcasts.databinding.FragmentAllShowsBindingImpl;
import com.welrafen.podcasts.databinding.FragmentEpisodeDetailsBindingImpl;
import com.welrafen.podcasts.databinding.FragmentEpisodeTranscriptBindingImpl;
import com.welrafen.podcasts.databinding.FragmentPodcastPlayBindingImpl;
import com.welrafen.podcasts.databinding.FragmentShowDetailsBindingImpl;
import com.welrafen.podcasts.databinding.FragmentViewAllShowsBindingImpl;
import com.welrafen.podcasts.databinding.PodcastAllContributorsItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastDetailsAllEpisodesItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastEpisodeDetailContributorItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastEpisodeItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastFilterByTopicsItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastHeaderItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastHeaderViewAllItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastPlayItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastShowAllItemBindingImpl;
import com.welrafen.podcasts.databinding.PodcastShowDetailsWAdBindingImpl;
import com.welrafen.podcasts.databinding.PodcastShowItemBindingImpl;
import com.welrafen.podcasts.databinding.ShowsScrollListPodcastBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields of its own; every override reads the static tables below, so any two instances
 * give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not a layout of this mapper". Each constant must be positive and
   * distinct from the others so that exactly one switch case is chosen.
   */
  private static final int LAYOUT_ACTIVITYVIEWALLSHOWS = 1;

  private static final int LAYOUT_ACTIVITYALLCONTRIBUTORS = 2;

  private static final int LAYOUT_ACTIVITYALLEPISODES = 3;

  private static final int LAYOUT_ACTIVITYALLSHOWS = 4;

  private static final int LAYOUT_ACTIVITYEPISODEDETAILS = 5;

  private static final int LAYOUT_ACTIVITYSHOWDETAILS = 6;

  private static final int LAYOUT_ACTIVITYSUBSCRIBEDSHOWS = 7;

  private static final int LAYOUT_ACTIVITYTRANSCRIPT = 8;

  private static final int LAYOUT_DIVIDERITEMPODCAST = 9;

  private static final int LAYOUT_DIVIDERLINEITEMPODCAST = 10;

  private static final int LAYOUT_EPISODEAD = 11;

  private static final int LAYOUT_EPISODEITEMPODCAST = 12;

  private static final int LAYOUT_FEATUREDEPISODEITEM = 13;

  private static final int LAYOUT_FEATUREDHORIZONTALSCROLLPODCAST = 14;

  /**
   * The numbering jumps from 14 to 16 here. The values only have to agree between the lookup table
   * and the switch cases; they do not have to be consecutive.
   */
  private static final int LAYOUT_FRAGMENTALLCONTRIBUTORS = 16;

  private static final int LAYOUT_FRAGMENTALLEPISODES = 17;

  private static final int LAYOUT_FRAGMENTALLSHOWS = 18;

  private static final int LAYOUT_FRAGMENTEPISODEDETAILS = 19;

  private static final int LAYOUT_FRAGMENTEPISODETRANSCRIPT = 20;

  private static final int LAYOUT_FRAGMENTPODCASTPLAY = 21;

  private static final int LAYOUT_FRAGMENTSHOWDETAILS = 22;

  private static final int LAYOUT_FRAGMENTVIEWALLSHOWS = 23;

  private static final int LAYOUT_PODCASTALLCONTRIBUTORSITEM = 24;

  private static final int LAYOUT_PODCASTDETAILSALLEPISODESITEM = 25;

  private static final int LAYOUT_PODCASTEPISODEDETAILCONTRIBUTORITEM = 26;

  private static final int LAYOUT_PODCASTEPISODEITEM = 27;

  private static final int LAYOUT_PODCASTFILTERBYTOPICSITEM = 28;

  private static final int LAYOUT_PODCASTHEADERITEM = 29;

  private static final int LAYOUT_PODCASTHEADERVIEWALLITEM = 30;

  private static final int LAYOUT_PODCASTPLAYITEM = 31;

  private static final int LAYOUT_PODCASTSHOWALLITEM = 32;

  private static final int LAYOUT_PODCASTSHOWDETAILSWAD = 33;

  private static final int LAYOUT_PODCASTSHOWITEM = 34;

  /**
   * The number 35 is skipped as well. 36 is the highest value, and 34 layouts are registered in
   * all.
   */
  private static final int LAYOUT_SHOWSSCROLLLISTPODCAST = 36;

  /**
   * Keyed by R.layout resource id, with the local constant as value. The capacity of 36 only
   * presizes the array, which grows if more keys are added; 34 entries are put here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Each put pairs a resource id with its local constant. A layout left out of this block falls
    // through getDataBinder to null even if it has a case in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity__view_all_shows, LAYOUT_ACTIVITYVIEWALLSHOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_contributors, LAYOUT_ACTIVITYALLCONTRIBUTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_episodes, LAYOUT_ACTIVITYALLEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_shows, LAYOUT_ACTIVITYALLSHOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_episode_details, LAYOUT_ACTIVITYEPISODEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_details, LAYOUT_ACTIVITYSHOWDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscribed_shows, LAYOUT_ACTIVITYSUBSCRIBEDSHOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transcript, LAYOUT_ACTIVITYTRANSCRIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.divider_item_podcast, LAYOUT_DIVIDERITEMPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.divider_line_item_podcast, LAYOUT_DIVIDERLINEITEMPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.episode_ad, LAYOUT_EPISODEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.episode_item_podcast, LAYOUT_EPISODEITEMPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.featured_episode_item, LAYOUT_FEATUREDEPISODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.featured_horizontal_scroll_podcast, LAYOUT_FEATUREDHORIZONTALSCROLLPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_contributors, LAYOUT_FRAGMENTALLCONTRIBUTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_episodes, LAYOUT_FRAGMENTALLEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_shows, LAYOUT_FRAGMENTALLSHOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_episode_details, LAYOUT_FRAGMENTEPISODEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_episode_transcript, LAYOUT_FRAGMENTEPISODETRANSCRIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_podcast_play, LAYOUT_FRAGMENTPODCASTPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_show_details, LAYOUT_FRAGMENTSHOWDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_all_shows, LAYOUT_FRAGMENTVIEWALLSHOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_all_contributors_item, LAYOUT_PODCASTALLCONTRIBUTORSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_details_all_episodes_item, LAYOUT_PODCASTDETAILSALLEPISODESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_episode_detail_contributor_item, LAYOUT_PODCASTEPISODEDETAILCONTRIBUTORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_episode_item, LAYOUT_PODCASTEPISODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_filter_by_topics_item, LAYOUT_PODCASTFILTERBYTOPICSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_header_item, LAYOUT_PODCASTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_header_view_all_item, LAYOUT_PODCASTHEADERVIEWALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_play_item, LAYOUT_PODCASTPLAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_show_all_item, LAYOUT_PODCASTSHOWALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_show_details_w_ad, LAYOUT_PODCASTSHOWDETAILSWAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.podcast_show_item, LAYOUT_PODCASTSHOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shows_scroll_list_podcast, LAYOUT_SHOWSSCROLLLISTPODCAST);
  }

  /**
   * Single-root path: either returns a new binding for a known layout, throws on a missing or
   * mismatched tag, or returns null for a layout id this mapper does not hold.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: layoutId equal to R.layout.episode_ad gives 11 and reaches the LAYOUT_EPISODEAD
    // case. A resource id absent from the table gives 0, skips the whole block, and ends at return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout file and its variant. The tag is read only after the
      // id is known to be one of ours, so views from other layouts are never inspected here.
      final Object tag = view.getTag();
      // A null tag on a mapped layout throws instead of returning null, so a view that was not
      // inflated from a binding layout is caught at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with String.equals, so a null tag would be safe there, but the
      // check above has already ruled it out. Any other tag value, including a different numeric
      // suffix such as "_1", throws IllegalArgumentException naming the layout and the tag
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYVIEWALLSHOWS: {
          if("layout/activity__view_all_shows_0".equals(tag)) {
            // The binding is built over the view passed in; nothing is inflated in this method.
            return new ActivityViewAllShowsBindingImpl(component, view);
          }
          // The message embeds the received tag through string concatenation, which calls its
          // toString, so non-String tags are reported too.
          throw new IllegalArgumentException("The tag for activity__view_all_shows is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLCONTRIBUTORS: {
          if("layout/activity_all_contributors_0".equals(tag)) {
            return new ActivityAllContributorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_contributors is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLEPISODES: {
          if("layout/activity_all_episodes_0".equals(tag)) {
            return new ActivityAllEpisodesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_episodes is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLSHOWS: {
          if("layout/activity_all_shows_0".equals(tag)) {
            return new ActivityAllShowsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_shows is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEPISODEDETAILS: {
          if("layout/activity_episode_details_0".equals(tag)) {
            return new ActivityEpisodeDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_episode_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWDETAILS: {
          if("layout/activity_show_details_0".equals(tag)) {
            return new ActivityShowDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIBEDSHOWS: {
          if("layout/activity_subscribed_shows_0".equals(tag)) {
            return new ActivitySubscribedShowsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscribed_shows is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSCRIPT: {
          if("layout/activity_transcript_0".equals(tag)) {
            return new ActivityTranscriptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transcript is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERITEMPODCAST: {
          if("layout/divider_item_podcast_0".equals(tag)) {
            return new DividerItemPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for divider_item_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERLINEITEMPODCAST: {
          if("layout/divider_line_item_podcast_0".equals(tag)) {
            return new DividerLineItemPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for divider_line_item_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_EPISODEAD: {
          if("layout/episode_ad_0".equals(tag)) {
            return new EpisodeAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_EPISODEITEMPODCAST: {
          if("layout/episode_item_podcast_0".equals(tag)) {
            return new EpisodeItemPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_item_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREDEPISODEITEM: {
          if("layout/featured_episode_item_0".equals(tag)) {
            return new FeaturedEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for featured_episode_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREDHORIZONTALSCROLLPODCAST: {
          if("layout/featured_horizontal_scroll_podcast_0".equals(tag)) {
            return new FeaturedHorizontalScrollPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for featured_horizontal_scroll_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLCONTRIBUTORS: {
          if("layout/fragment_all_contributors_0".equals(tag)) {
            return new FragmentAllContributorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_contributors is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLEPISODES: {
          if("layout/fragment_all_episodes_0".equals(tag)) {
            return new FragmentAllEpisodesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_episodes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLSHOWS: {
          if("layout/fragment_all_shows_0".equals(tag)) {
            return new FragmentAllShowsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_shows is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEPISODEDETAILS: {
          if("layout/fragment_episode_details_0".equals(tag)) {
            return new FragmentEpisodeDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_episode_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEPISODETRANSCRIPT: {
          if("layout/fragment_episode_transcript_0".equals(tag)) {
            return new FragmentEpisodeTranscriptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_episode_transcript is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTPLAY: {
          if("layout/fragment_podcast_play_0".equals(tag)) {
            return new FragmentPodcastPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHOWDETAILS: {
          if("layout/fragment_show_details_0".equals(tag)) {
            return new FragmentShowDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_show_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWALLSHOWS: {
          if("layout/fragment_view_all_shows_0".equals(tag)) {
            return new FragmentViewAllShowsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_all_shows is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTALLCONTRIBUTORSITEM: {
          if("layout/podcast_all_contributors_item_0".equals(tag)) {
            return new PodcastAllContributorsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_all_contributors_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTDETAILSALLEPISODESITEM: {
          if("layout/podcast_details_all_episodes_item_0".equals(tag)) {
            return new PodcastDetailsAllEpisodesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_details_all_episodes_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTEPISODEDETAILCONTRIBUTORITEM: {
          if("layout/podcast_episode_detail_contributor_item_0".equals(tag)) {
            return new PodcastEpisodeDetailContributorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_episode_detail_contributor_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTEPISODEITEM: {
          if("layout/podcast_episode_item_0".equals(tag)) {
            return new PodcastEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_episode_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTFILTERBYTOPICSITEM: {
          if("layout/podcast_filter_by_topics_item_0".equals(tag)) {
            return new PodcastFilterByTopicsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_filter_by_topics_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTHEADERITEM: {
          if("layout/podcast_header_item_0".equals(tag)) {
            return new PodcastHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTHEADERVIEWALLITEM: {
          if("layout/podcast_header_view_all_item_0".equals(tag)) {
            return new PodcastHeaderViewAllItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_header_view_all_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTPLAYITEM: {
          if("layout/podcast_play_item_0".equals(tag)) {
            return new PodcastPlayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_play_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTSHOWALLITEM: {
          if("layout/podcast_show_all_item_0".equals(tag)) {
            return new PodcastShowAllItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_show_all_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTSHOWDETAILSWAD: {
          if("layout/podcast_show_details_w_ad_0".equals(tag)) {
            return new PodcastShowDetailsWAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_show_details_w_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTSHOWITEM: {
          if("layout/podcast_show_item_0".equals(tag)) {
            return new PodcastShowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_show_item is invalid. Received: " + tag);
        }
        // The last case. All 34 constants in the lookup table have a case here, each of which
        // returns or throws, so the switch needs no default.
        case  LAYOUT_SHOWSSCROLLLISTPODCAST: {
          if("layout/shows_scroll_list_podcast_0".equals(tag)) {
            return new ShowsScrollListPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shows_scroll_list_podcast is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. A null result lets the
    // caller try other mappers, such as those from collectDependencies.
    return null;
  }

  /**
   * Multi-root path, taking one view per root of the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below never goes out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. For a mapped layout a missing tag throws. Otherwise
      // the method returns null whether or not the layout is known, so no layout in this mapper
      // yields a binding through this path.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a tag string back into an R.layout id, with 0 meaning "unknown".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers test for 0 and need no
    // null handling of their own.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/episode_ad_0" returns R.layout.episode_ad. "layout/episode_ad_1" is absent
    // and returns 0. The Integer is unboxed only after the null check, so a miss cannot throw
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name for a binding variable id, or null for an id outside 0 to 15, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The caller merges these mappers with this one, so lookups that return null or 0 here can still
   * be answered by a dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 4 only presizes the list; one mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The base adapters mapper is listed so that its layouts and variables resolve as well (the
    // library modules' own mappers are not in their builds).
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A new list and a new dependency mapper are created on every call; no list is cached.
    return result;
  }

  /**
   * A nested holder class, so the Java runtime fills sKeys only when convertBrIdToString first
   * reads it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Holds variable names for ids 0 to 15. "_all" sits at 0 and the remaining names follow in
     * alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      // Id 0, "_all", stands for every variable at once rather than one named variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "admodel");
      sKeys.put(2, "episode");
      sKeys.put(3, "episodeContributor");
      sKeys.put(4, "isClearAllEnabled");
      sKeys.put(5, "isLabelVisible");
      sKeys.put(6, "isSeparatorVisible");
      sKeys.put(7, "isSubscribed");
      sKeys.put(8, "label");
      sKeys.put(9, "listener");
      sKeys.put(10, "module");
      sKeys.put(11, "podcastEpisode");
      sKeys.put(12, "podcastFilter");
      sKeys.put(13, "podcastShow");
      sKeys.put(14, "userId");
      // viewModel at 15 is the highest id, so the 16 entries fill the presized capacity of 16
      // exactly.
      sKeys.put(15, "viewModel");
    }
  }

  /**
   * Also a holder class loaded on first use by getLayoutId. It maps tag strings to R.layout ids,
   * the reverse of INTERNAL_LAYOUT_ID_LOOKUP's keys. Each key must equal the string the matching
   * switch case compares against, or getLayoutId and getDataBinder would disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 36 up to a 64-bucket table with a resize threshold of 48, so
     * the 34 entries below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Every key here has the form "layout/<name>_0", the same suffix each switch case in
      // getDataBinder expects.
      sKeys.put("layout/activity__view_all_shows_0", R.layout.activity__view_all_shows);
      sKeys.put("layout/activity_all_contributors_0", R.layout.activity_all_contributors);
      sKeys.put("layout/activity_all_episodes_0", R.layout.activity_all_episodes);
      sKeys.put("layout/activity_all_shows_0", R.layout.activity_all_shows);
      sKeys.put("layout/activity_episode_details_0", R.layout.activity_episode_details);
      sKeys.put("layout/activity_show_details_0", R.layout.activity_show_details);
      sKeys.put("layout/activity_subscribed_shows_0", R.layout.activity_subscribed_shows);
      sKeys.put("layout/activity_transcript_0", R.layout.activity_transcript);
      sKeys.put("layout/divider_item_podcast_0", R.layout.divider_item_podcast);
      sKeys.put("layout/divider_line_item_podcast_0", R.layout.divider_line_item_podcast);
      sKeys.put("layout/episode_ad_0", R.layout.episode_ad);
      sKeys.put("layout/episode_item_podcast_0", R.layout.episode_item_podcast);
      sKeys.put("layout/featured_episode_item_0", R.layout.featured_episode_item);
      sKeys.put("layout/featured_horizontal_scroll_podcast_0", R.layout.featured_horizontal_scroll_podcast);
      sKeys.put("layout/fragment_all_contributors_0", R.layout.fragment_all_contributors);
      sKeys.put("layout/fragment_all_episodes_0", R.layout.fragment_all_episodes);
      sKeys.put("layout/fragment_all_shows_0", R.layout.fragment_all_shows);
      sKeys.put("layout/fragment_episode_details_0", R.layout.fragment_episode_details);
      sKeys.put("layout/fragment_episode_transcript_0", R.layout.fragment_episode_transcript);
      sKeys.put("layout/fragment_podcast_play_0", R.layout.fragment_podcast_play);
      sKeys.put("layout/fragment_show_details_0", R.layout.fragment_show_details);
      sKeys.put("layout/fragment_view_all_shows_0", R.layout.fragment_view_all_shows);
      sKeys.put("layout/podcast_all_contributors_item_0", R.layout.podcast_all_contributors_item);
      sKeys.put("layout/podcast_details_all_episodes_item_0", R.layout.podcast_details_all_episodes_item);
      sKeys.put("layout/podcast_episode_detail_contributor_item_0", R.layout.podcast_episode_detail_contributor_item);
      sKeys.put("layout/podcast_episode_item_0", R.layout.podcast_episode_item);
      sKeys.put("layout/podcast_filter_by_topics_item_0", R.layout.podcast_filter_by_topics_item);
      sKeys.put("layout/podcast_header_item_0", R.layout.podcast_header_item);
      sKeys.put("layout/podcast_header_view_all_item_0", R.layout.podcast_header_view_all_item);
      sKeys.put("layout/podcast_play_item_0", R.layout.podcast_play_item);
      sKeys.put("layout/podcast_show_all_item_0", R.layout.podcast_show_all_item);
      sKeys.put("layout/podcast_show_details_w_ad_0", R.layout.podcast_show_details_w_ad);
      sKeys.put("layout/podcast_show_item_0", R.layout.podcast_show_item);
      // The last entry, paired with LAYOUT_SHOWSSCROLLLISTPODCAST in the id table. Both tables
      // must list the same 34 layouts for the forward and reverse lookups to agree.
      sKeys.put("layout/shows_scroll_list_podcast_0", R.layout.shows_scroll_list_podcast);
    }
  }
}
