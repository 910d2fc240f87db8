package com.raltelor.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.databinding.ActivityLandingClinrefArticleBindingImpl;
import com.raltelor.android.databinding.AdapterSavedPodcastItemBindingImpl;
import com.raltelor.android.databinding.ClinrefArticleTocHeaderBindingImpl;
import com.raltelor.android.databinding.ClrefTocFragmentBindingImpl;
import com.raltelor.android.databinding.ContentPreferencesItemBindingImpl;
// Left out of the build: ContentSectionNestedSubHeaderItemBinding, the drug monograph screens are not yet built.
// import com.raltelor.android.databinding.ContentSectionNestedSubHeaderItemBindingImpl;
import com.raltelor.android.databinding.ContentTextSettingsBindingImpl;
import com.raltelor.android.databinding.DialogContentPreferencesBindingImpl;
// Left out of the build: FragmentTopicListDialogBinding, its binding is not in the first commit; TopicListDialogFragment (written from its caller) inflates the layout itself.
// import com.raltelor.android.databinding.FragmentTopicListDialogBindingImpl;
// Left out of the build: HomeCardInvitationBinding, its binding is not in the first commit; the feed's invitation card inflates the layout itself.
// import com.raltelor.android.databinding.HomeCardInvitationBindingImpl;
import com.raltelor.android.databinding.HomeFeaturedHorizontalScrollPodcastBindingImpl;
import com.raltelor.android.databinding.LayoutAddedTopicBindingImpl;
import com.raltelor.android.databinding.LayoutAddedTopicHeaderBindingImpl;
import com.raltelor.android.databinding.LayoutSectionSpacingBindingImpl;
import com.raltelor.android.databinding.LayoutSpecialtyItemBindingImpl;
import com.raltelor.android.databinding.LayoutToBeAddedTopicBindingImpl;
import com.raltelor.android.databinding.LayoutToBeAddedTopicHeaderBindingImpl;
import com.raltelor.android.databinding.LayoutYourFeedsHeaderBindingImpl;
import com.raltelor.android.databinding.ProfileBioItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids and view tags to their binding classes. Layouts it does
 * not know are passed on to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key. That
   * makes 0 mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYLANDINGCLINREFARTICLE = 1;

  private static final int LAYOUT_ADAPTERSAVEDPODCASTITEM = 2;

  private static final int LAYOUT_CLINREFARTICLETOCHEADER = 3;

  private static final int LAYOUT_CLREFTOCFRAGMENT = 4;

  private static final int LAYOUT_CONTENTPREFERENCESITEM = 5;

  private static final int LAYOUT_CONTENTSECTIONNESTEDSUBHEADERITEM = 6;

  private static final int LAYOUT_CONTENTTEXTSETTINGS = 7;

  private static final int LAYOUT_DIALOGCONTENTPREFERENCES = 8;

  private static final int LAYOUT_FRAGMENTTOPICLISTDIALOG = 9;

  private static final int LAYOUT_HOMECARDINVITATION = 10;

  private static final int LAYOUT_HOMEFEATUREDHORIZONTALSCROLLPODCAST = 11;

  private static final int LAYOUT_LAYOUTADDEDTOPIC = 12;

  private static final int LAYOUT_LAYOUTADDEDTOPICHEADER = 13;

  private static final int LAYOUT_LAYOUTSECTIONSPACING = 14;

  private static final int LAYOUT_LAYOUTSPECIALTYITEM = 15;

  private static final int LAYOUT_LAYOUTTOBEADDEDTOPIC = 16;

  private static final int LAYOUT_LAYOUTTOBEADDEDTOPICHEADER = 17;

  private static final int LAYOUT_LAYOUTYOURFEEDSHEADER = 18;

  private static final int LAYOUT_PROFILEBIOITEM = 19;

  /**
   * The capacity of 19 equals the number of layouts put below, so the array never grows.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_landing_clinref_article, LAYOUT_ACTIVITYLANDINGCLINREFARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_saved_podcast_item, LAYOUT_ADAPTERSAVEDPODCASTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clinref_article_toc_header, LAYOUT_CLINREFARTICLETOCHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clref_toc_fragment, LAYOUT_CLREFTOCFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_preferences_item, LAYOUT_CONTENTPREFERENCESITEM);
    // Left out of the build: ContentSectionNestedSubHeaderItemBinding, the drug monograph screens are not yet built.
    // INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_section_nested_sub_header_item, LAYOUT_CONTENTSECTIONNESTEDSUBHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_text_settings, LAYOUT_CONTENTTEXTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_content_preferences, LAYOUT_DIALOGCONTENTPREFERENCES);
    // Left out of the build: FragmentTopicListDialogBinding, its binding is not in the first commit; TopicListDialogFragment (written from its caller) inflates the layout itself.
    // INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topic_list_dialog, LAYOUT_FRAGMENTTOPICLISTDIALOG);
    // Left out of the build: HomeCardInvitationBinding, its binding is not in the first commit; the feed's invitation card inflates the layout itself.
    // INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_card_invitation, LAYOUT_HOMECARDINVITATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_featured_horizontal_scroll_podcast, LAYOUT_HOMEFEATUREDHORIZONTALSCROLLPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_added_topic, LAYOUT_LAYOUTADDEDTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_added_topic_header, LAYOUT_LAYOUTADDEDTOPICHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_section_spacing, LAYOUT_LAYOUTSECTIONSPACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_specialty_item, LAYOUT_LAYOUTSPECIALTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_to_be_added_topic, LAYOUT_LAYOUTTOBEADDEDTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_to_be_added_topic_header, LAYOUT_LAYOUTTOBEADDEDTOPICHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_your_feeds_header, LAYOUT_LAYOUTYOURFEEDSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_bio_item, LAYOUT_PROFILEBIOITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here and skips straight to return null, so another mapper can
    // claim the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null. The tag is what
      // picks the binding class below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLANDINGCLINREFARTICLE: {
          // The tag must equal this exact string. Any other tag on a known layout throws
          // IllegalArgumentException rather than returning null. These strings must stay the same
          // as the keys in InnerLayoutIdLookup.
          if ("layout/activity_landing_clinref_article_0".equals(tag)) {
            return new ActivityLandingClinrefArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_landing_clinref_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSAVEDPODCASTITEM: {
          if ("layout/adapter_saved_podcast_item_0".equals(tag)) {
            return new AdapterSavedPodcastItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_saved_podcast_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CLINREFARTICLETOCHEADER: {
          if ("layout/clinref_article_toc_header_0".equals(tag)) {
            return new ClinrefArticleTocHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for clinref_article_toc_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CLREFTOCFRAGMENT: {
          if ("layout/clref_toc_fragment_0".equals(tag)) {
            return new ClrefTocFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for clref_toc_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPREFERENCESITEM: {
        if ("layout/content_preferences_item_0".equals(tag)) {
        return new ContentPreferencesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_preferences_item is invalid. Received: " + tag);
        }
        // Left out of the build: ContentSectionNestedSubHeaderItemBinding, the drug monograph screens are not yet built.
        // case  LAYOUT_CONTENTSECTIONNESTEDSUBHEADERITEM: {
        // if ("layout/content_section_nested_sub_header_item_0".equals(tag)) {
        // return new ContentSectionNestedSubHeaderItemBindingImpl(component, view);
        // }
        // throw new IllegalArgumentException("The tag for content_section_nested_sub_header_item is invalid. Received: " + tag);
        // }
        case  LAYOUT_CONTENTTEXTSETTINGS: {
          if ("layout/content_text_settings_0".equals(tag)) {
            return new ContentTextSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_text_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONTENTPREFERENCES: {
        if ("layout/dialog_content_preferences_0".equals(tag)) {
        return new DialogContentPreferencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_content_preferences is invalid. Received: " + tag);
        }
        // Left out of the build: FragmentTopicListDialogBinding, its binding is not in the first commit; TopicListDialogFragment (written from its caller) inflates the layout itself.
        // case  LAYOUT_FRAGMENTTOPICLISTDIALOG: {
        // if ("layout/fragment_topic_list_dialog_0".equals(tag)) {
        // return new FragmentTopicListDialogBindingImpl(component, view);
        // }
        // throw new IllegalArgumentException("The tag for fragment_topic_list_dialog is invalid. Received: " + tag);
        // }
        // Left out of the build: HomeCardInvitationBinding, its binding is not in the first commit; the feed's invitation card inflates the layout itself.
        // case  LAYOUT_HOMECARDINVITATION: {
        // if ("layout/home_card_invitation_0".equals(tag)) {
        // return new HomeCardInvitationBindingImpl(component, view);
        // }
        // throw new IllegalArgumentException("The tag for home_card_invitation is invalid. Received: " + tag);
        // }
        case  LAYOUT_HOMEFEATUREDHORIZONTALSCROLLPODCAST: {
          if ("layout/home_featured_horizontal_scroll_podcast_0".equals(tag)) {
            return new HomeFeaturedHorizontalScrollPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_featured_horizontal_scroll_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADDEDTOPIC: {
          if ("layout/layout_added_topic_0".equals(tag)) {
            return new LayoutAddedTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_added_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADDEDTOPICHEADER: {
          if ("layout/layout_added_topic_header_0".equals(tag)) {
            return new LayoutAddedTopicHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_added_topic_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSECTIONSPACING: {
          if ("layout/layout_section_spacing_0".equals(tag)) {
            return new LayoutSectionSpacingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_section_spacing is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSPECIALTYITEM: {
          if ("layout/layout_specialty_item_0".equals(tag)) {
            return new LayoutSpecialtyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_specialty_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOBEADDEDTOPIC: {
          if ("layout/layout_to_be_added_topic_0".equals(tag)) {
            return new LayoutToBeAddedTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_to_be_added_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOBEADDEDTOPICHEADER: {
          if ("layout/layout_to_be_added_topic_header_0".equals(tag)) {
            return new LayoutToBeAddedTopicHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_to_be_added_topic_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTYOURFEEDSHEADER: {
          if ("layout/layout_your_feeds_header_0".equals(tag)) {
            return new LayoutYourFeedsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_your_feeds_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEBIOITEM: {
          if ("layout/profile_bio_item_0".equals(tag)) {
            return new ProfileBioItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_bio_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout does not belong to this module.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This check only inspects the first view. For a known layout it throws when that view has no
    // tag. Every path of this overload returns null, so none of these layouts gets a binding from
    // several root views.
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0. The null check keeps the HashMap lookup from
    // running on a null key.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test prevents a NullPointerException when a missing Integer is unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0..37, so the caller gets null rather than an
    // exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 9 equals the number of dependency mappers added below. Each one handles the
    // layouts and property ids of its own library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.welrafen.ads.databinding.AdsBindingMapper());
    // Left out of the build: the library has no mapper in the build.
    // result.add(new com.welrafen.decisionpoint.DataBinderMapperImpl());
    // Left out of the build: the library has no mapper in the build.
    // result.add(new com.welrafen.environment.DataBinderMapperImpl());
    result.add(new com.welrafen.podcasts.DataBinderMapperImpl());
    // Left out of the build: the library has no mapper in the build.
    // result.add(new com.welrafen.qxcalculator.DataBinderMapperImpl());
    // Left out of the build: the library has no mapper in the build.
    // result.add(new com.welrafen.wbmdcommons.DataBinderMapperImpl());
    result.add(new com.beltenex.raltelor.live.explorelivevents.DataBinderMapperImpl());
    // Left out of the build: the library has no mapper in the build.
    // result.add(new com.beltenex.wbmdlanguages.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse table from property id to name. Keys and names must match the constants in BR. The
   * capacity of 38 covers ids 0 through 37.
   */
  private static class InnerBrLookup {
    /**
     * Held in a nested class so the table is built only on first use, when Java initialises
     * InnerBrLookup.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(38);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "admodel");
      sKeys.put(2, "button");
      sKeys.put(3, "buttonText");
      sKeys.put(4, "contentPreference");
      sKeys.put(5, "content_pref");
      sKeys.put(6, "context");
      sKeys.put(7, "contributor");
      sKeys.put(8, "displayLoader");
      sKeys.put(9, "episode");
      sKeys.put(10, "episodeContributor");
      sKeys.put(11, "event");
      sKeys.put(12, "eventsViewModel");
      sKeys.put(13, "feed");
      sKeys.put(14, "filter");
      sKeys.put(15, "filterName");
      sKeys.put(16, "isClearAllEnabled");
      sKeys.put(17, "isLabelVisible");
      sKeys.put(18, "isSearchTermNotEmpty");
      sKeys.put(19, "isSelected");
      sKeys.put(20, "isSeparatorVisible");
      sKeys.put(21, "isSubscribed");
      sKeys.put(22, "item");
      sKeys.put(23, "label");
      sKeys.put(24, "language_model");
      sKeys.put(25, "listener");
      sKeys.put(26, "liveEvent");
      sKeys.put(27, "module");
      sKeys.put(28, "podcastEpisode");
      sKeys.put(29, "podcastFilter");
      sKeys.put(30, "podcastShow");
      sKeys.put(31, "profileData");
      sKeys.put(32, "shouldHideBranding");
      sKeys.put(33, "styleManager");
      sKeys.put(34, "title");
      sKeys.put(35, "userId");
      sKeys.put(36, "viewModel");
      sKeys.put(37, "viewmodel");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: maps each root-view tag to its layout resource id.
   * It is filled on first use of getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a capacity of 19 rounds up to a table of 32 with
     * a threshold of 24. All 19 entries therefore fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_landing_clinref_article_0", com.raltelor.android.R.layout.activity_landing_clinref_article);
      sKeys.put("layout/adapter_saved_podcast_item_0", com.raltelor.android.R.layout.adapter_saved_podcast_item);
      sKeys.put("layout/clinref_article_toc_header_0", com.raltelor.android.R.layout.clinref_article_toc_header);
      sKeys.put("layout/clref_toc_fragment_0", com.raltelor.android.R.layout.clref_toc_fragment);
      sKeys.put("layout/content_preferences_item_0", com.raltelor.android.R.layout.content_preferences_item);
      // Left out of the build: ContentSectionNestedSubHeaderItemBinding, the drug monograph screens are not yet built.
      // sKeys.put("layout/content_section_nested_sub_header_item_0", com.raltelor.android.R.layout.content_section_nested_sub_header_item);
      sKeys.put("layout/content_text_settings_0", com.raltelor.android.R.layout.content_text_settings);
      sKeys.put("layout/dialog_content_preferences_0", com.raltelor.android.R.layout.dialog_content_preferences);
      // Left out of the build: FragmentTopicListDialogBinding, its binding is not in the first commit; TopicListDialogFragment (written from its caller) inflates the layout itself.
      // sKeys.put("layout/fragment_topic_list_dialog_0", com.raltelor.android.R.layout.fragment_topic_list_dialog);
      // Left out of the build: HomeCardInvitationBinding, its binding is not in the first commit; the feed's invitation card inflates the layout itself.
      // sKeys.put("layout/home_card_invitation_0", com.raltelor.android.R.layout.home_card_invitation);
      sKeys.put("layout/home_featured_horizontal_scroll_podcast_0", com.raltelor.android.R.layout.home_featured_horizontal_scroll_podcast);
      sKeys.put("layout/layout_added_topic_0", com.raltelor.android.R.layout.layout_added_topic);
      sKeys.put("layout/layout_added_topic_header_0", com.raltelor.android.R.layout.layout_added_topic_header);
      sKeys.put("layout/layout_section_spacing_0", com.raltelor.android.R.layout.layout_section_spacing);
      sKeys.put("layout/layout_specialty_item_0", com.raltelor.android.R.layout.layout_specialty_item);
      sKeys.put("layout/layout_to_be_added_topic_0", com.raltelor.android.R.layout.layout_to_be_added_topic);
      sKeys.put("layout/layout_to_be_added_topic_header_0", com.raltelor.android.R.layout.layout_to_be_added_topic_header);
      sKeys.put("layout/layout_your_feeds_header_0", com.raltelor.android.R.layout.layout_your_feeds_header);
      sKeys.put("layout/profile_bio_item_0", com.raltelor.android.R.layout.profile_bio_item);
    }
  }
}
