/*
 * Resolves Android layout resource ids to data-binding classes for nineteen layouts. A layout
 * resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local id from 1 to 19,
 * which selects one switch case. The root view's tag must then match that layout's
 * "layout/<name>_0" string before the binding is built. getLayoutId runs the reverse path, from
 * tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString turns an id into
 * a variable name through InnerBrLookup. The tables are filled once in static initializers and
 * only read afterwards.
 */
package com.welrafen.ads;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrafen.ads.databinding.ActivityComplexNestedScrollWithAdsBindingImpl;
import com.welrafen.ads.databinding.ActivityComposeDebugBindingImpl;
import com.welrafen.ads.databinding.ActivityNestedScrollviewOnlyBindingImpl;
import com.welrafen.ads.databinding.AdContainerLayoutBindingImpl;
import com.welrafen.ads.databinding.AdDebugActivityWithBannerAdBindingImpl;
import com.welrafen.ads.databinding.BaseAdContainerLayoutBindingImpl;
import com.welrafen.ads.databinding.DialogAdDebugBindingImpl;
import com.welrafen.ads.databinding.JsonAdContainerLayoutBindingImpl;
import com.welrafen.ads.databinding.NativeAdComposableLayoutBindingImpl;
import com.welrafen.ads.databinding.NativeAdFundedDriverLayoutBindingImpl;
import com.welrafen.ads.databinding.NativeAdGraphicDriver300x250BindingImpl;
import com.welrafen.ads.databinding.NativeAdGraphicDriver320x50BindingImpl;
import com.welrafen.ads.databinding.NativeAdInterscrollerLayoutBindingImpl;
import com.welrafen.ads.databinding.NativeAdTextLayoutBindingImpl;
import com.welrafen.ads.databinding.NativeCustomTemplateAdInStreamVideoBindingImpl;
import com.welrafen.ads.databinding.NativeManufacturerLayoutBindingImpl;
import com.welrafen.ads.databinding.NativeSponsoredEpisodeAdLayoutBindingImpl;
import com.welrafen.ads.databinding.ShimmerContainerAdsLayoutBindingImpl;
import com.welrafen.ads.databinding.ViewTextInputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data-binding library's DataBinderMapper, overriding its lookups for these layouts
 * and naming the base adapters mapper as a dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it lacks; 0
   * therefore always means "not one of these layouts" in the checks below.
   */
  private static final int LAYOUT_ACTIVITYCOMPLEXNESTEDSCROLLWITHADS = 1;

  private static final int LAYOUT_ACTIVITYCOMPOSEDEBUG = 2;

  private static final int LAYOUT_ACTIVITYNESTEDSCROLLVIEWONLY = 3;

  private static final int LAYOUT_ADCONTAINERLAYOUT = 4;

  private static final int LAYOUT_ADDEBUGACTIVITYWITHBANNERAD = 5;

  private static final int LAYOUT_BASEADCONTAINERLAYOUT = 6;

  private static final int LAYOUT_DIALOGADDEBUG = 7;

  private static final int LAYOUT_JSONADCONTAINERLAYOUT = 8;

  private static final int LAYOUT_NATIVEADCOMPOSABLELAYOUT = 9;

  private static final int LAYOUT_NATIVEADFUNDEDDRIVERLAYOUT = 10;

  private static final int LAYOUT_NATIVEADGRAPHICDRIVER300X250 = 11;

  private static final int LAYOUT_NATIVEADGRAPHICDRIVER320X50 = 12;

  private static final int LAYOUT_NATIVEADINTERSCROLLERLAYOUT = 13;

  private static final int LAYOUT_NATIVEADTEXTLAYOUT = 14;

  private static final int LAYOUT_NATIVECUSTOMTEMPLATEADINSTREAMVIDEO = 15;

  private static final int LAYOUT_NATIVEMANUFACTURERLAYOUT = 16;

  private static final int LAYOUT_NATIVESPONSOREDEPISODEADLAYOUT = 17;

  private static final int LAYOUT_SHIMMERCONTAINERADSLAYOUT = 18;

  private static final int LAYOUT_VIEWTEXTINPUT = 19;

  /**
   * Maps each R.layout resource id to its local id; the initial capacity of 19 matches the
   * nineteen puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Resource ids are the keys because callers pass R.layout values; a layout added here also
    // needs a LAYOUT_ constant, a switch case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup to resolve in both directions.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_complex_nested_scroll_with_ads, LAYOUT_ACTIVITYCOMPLEXNESTEDSCROLLWITHADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_compose_debug, LAYOUT_ACTIVITYCOMPOSEDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nested_scrollview_only, LAYOUT_ACTIVITYNESTEDSCROLLVIEWONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_container_layout, LAYOUT_ADCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_debug_activity_with_banner_ad, LAYOUT_ADDEBUGACTIVITYWITHBANNERAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_ad_container_layout, LAYOUT_BASEADCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ad_debug, LAYOUT_DIALOGADDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.json_ad_container_layout, LAYOUT_JSONADCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_composable_layout, LAYOUT_NATIVEADCOMPOSABLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_funded_driver_layout, LAYOUT_NATIVEADFUNDEDDRIVERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_graphic_driver_300x250, LAYOUT_NATIVEADGRAPHICDRIVER300X250);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_graphic_driver_320x50, LAYOUT_NATIVEADGRAPHICDRIVER320X50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_interscroller_layout, LAYOUT_NATIVEADINTERSCROLLERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_text_layout, LAYOUT_NATIVEADTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_custom_template_ad_in_stream_video, LAYOUT_NATIVECUSTOMTEMPLATEADINSTREAMVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_manufacturer_layout, LAYOUT_NATIVEMANUFACTURERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_sponsored_episode_ad_layout, LAYOUT_NATIVESPONSOREDEPISODEADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_container_ads_layout, LAYOUT_SHIMMERCONTAINERADSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_text_input, LAYOUT_VIEWTEXTINPUT);
  }

  /**
   * Creates the binding for a single root view. Example: layoutId R.layout.dialog_ad_debug looks
   * up to 7, the tag must equal "layout/dialog_ad_debug_0", and a DialogAdDebugBindingImpl is
   * returned. An unknown layoutId returns null, a known one with no tag throws RuntimeException,
   * and a known one with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive local id is one of the layouts listed above; any other layoutId falls
    // through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag check runs before the switch, so an untagged view fails in the same way for every
      // known layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMPLEXNESTEDSCROLLWITHADS: {
          // Calling equals on the literal tolerates a non-String tag: it returns false and the
          // case throws below instead of raising ClassCastException.
          if("layout/activity_complex_nested_scroll_with_ads_0".equals(tag)) {
            return new ActivityComplexNestedScrollWithAdsBindingImpl(component, view);
          }
          // Reached for any tag other than the exact expected string, including a tag naming a
          // different layout; the message carries the received tag to show which.
          throw new IllegalArgumentException("The tag for activity_complex_nested_scroll_with_ads is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPOSEDEBUG: {
          if("layout/activity_compose_debug_0".equals(tag)) {
            return new ActivityComposeDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_compose_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNESTEDSCROLLVIEWONLY: {
          if("layout/activity_nested_scrollview_only_0".equals(tag)) {
            return new ActivityNestedScrollviewOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nested_scrollview_only is invalid. Received: " + tag);
        }
        case  LAYOUT_ADCONTAINERLAYOUT: {
          if("layout/ad_container_layout_0".equals(tag)) {
            return new AdContainerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_container_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDEBUGACTIVITYWITHBANNERAD: {
          if("layout/ad_debug_activity_with_banner_ad_0".equals(tag)) {
            return new AdDebugActivityWithBannerAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_debug_activity_with_banner_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEADCONTAINERLAYOUT: {
          if("layout/base_ad_container_layout_0".equals(tag)) {
            return new BaseAdContainerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_ad_container_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDEBUG: {
          if("layout/dialog_ad_debug_0".equals(tag)) {
            return new DialogAdDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_JSONADCONTAINERLAYOUT: {
          if("layout/json_ad_container_layout_0".equals(tag)) {
            return new JsonAdContainerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for json_ad_container_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADCOMPOSABLELAYOUT: {
          if("layout/native_ad_composable_layout_0".equals(tag)) {
            return new NativeAdComposableLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_composable_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADFUNDEDDRIVERLAYOUT: {
          if("layout/native_ad_funded_driver_layout_0".equals(tag)) {
            return new NativeAdFundedDriverLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_funded_driver_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADGRAPHICDRIVER300X250: {
          if("layout/native_ad_graphic_driver_300x250_0".equals(tag)) {
            return new NativeAdGraphicDriver300x250BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_graphic_driver_300x250 is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADGRAPHICDRIVER320X50: {
          if("layout/native_ad_graphic_driver_320x50_0".equals(tag)) {
            return new NativeAdGraphicDriver320x50BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_graphic_driver_320x50 is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADINTERSCROLLERLAYOUT: {
          if("layout/native_ad_interscroller_layout_0".equals(tag)) {
            return new NativeAdInterscrollerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_interscroller_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADTEXTLAYOUT: {
          if("layout/native_ad_text_layout_0".equals(tag)) {
            return new NativeAdTextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_text_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVECUSTOMTEMPLATEADINSTREAMVIDEO: {
          if("layout/native_custom_template_ad_in_stream_video_0".equals(tag)) {
            return new NativeCustomTemplateAdInStreamVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_custom_template_ad_in_stream_video is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEMANUFACTURERLAYOUT: {
          if("layout/native_manufacturer_layout_0".equals(tag)) {
            return new NativeManufacturerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_manufacturer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVESPONSOREDEPISODEADLAYOUT: {
          if("layout/native_sponsored_episode_ad_layout_0".equals(tag)) {
            return new NativeSponsoredEpisodeAdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_sponsored_episode_ad_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SHIMMERCONTAINERADSLAYOUT: {
          if("layout/shimmer_container_ads_layout_0".equals(tag)) {
            return new ShimmerContainerAdsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_container_ads_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTEXTINPUT: {
          if("layout/view_text_input_0".equals(tag)) {
            return new ViewTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_text_input is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId had no entry in INTERNAL_LAYOUT_ID_LOOKUP, since local ids run
    // from 1 to 19 and every one of those cases either returns or throws.
    return null;
  }

  /**
   * Multi-view overload: a null or empty array returns null, and for a known layout the first view
   * must carry a tag or a RuntimeException is thrown. No case here builds a binding, so every path
   * that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the binding lookup, mapping a root tag such as "layout/view_text_input_0" to
   * R.layout.view_text_input. A null or unknown tag returns 0, the same not-found value the layout
   * table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test guards unboxing, since auto-unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids with no entry, so only 0, 1 and 2 give a name; any
    // other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list that holds a fresh instance of the androidx base adapters
   * mapper on each call, listing it as a mapper this one depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: Java initializes a nested class on first use, so this table is built the first
   * time convertBrIdToString reads it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Holds three names keyed 0, 1 and 2, matching the SparseArray capacity of 3.
      sKeys.put(0, "_all");
      sKeys.put(1, "admodel");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Also lazily initialized, built on the first getLayoutId call that gets past the null check.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is the same tag string getDataBinder expects for that layout, so a tag accepted
      // there maps back here to the resource id that selects it.
      sKeys.put("layout/activity_complex_nested_scroll_with_ads_0", R.layout.activity_complex_nested_scroll_with_ads);
      sKeys.put("layout/activity_compose_debug_0", R.layout.activity_compose_debug);
      sKeys.put("layout/activity_nested_scrollview_only_0", R.layout.activity_nested_scrollview_only);
      sKeys.put("layout/ad_container_layout_0", R.layout.ad_container_layout);
      sKeys.put("layout/ad_debug_activity_with_banner_ad_0", R.layout.ad_debug_activity_with_banner_ad);
      sKeys.put("layout/base_ad_container_layout_0", R.layout.base_ad_container_layout);
      sKeys.put("layout/dialog_ad_debug_0", R.layout.dialog_ad_debug);
      sKeys.put("layout/json_ad_container_layout_0", R.layout.json_ad_container_layout);
      sKeys.put("layout/native_ad_composable_layout_0", R.layout.native_ad_composable_layout);
      sKeys.put("layout/native_ad_funded_driver_layout_0", R.layout.native_ad_funded_driver_layout);
      sKeys.put("layout/native_ad_graphic_driver_300x250_0", R.layout.native_ad_graphic_driver_300x250);
      sKeys.put("layout/native_ad_graphic_driver_320x50_0", R.layout.native_ad_graphic_driver_320x50);
      sKeys.put("layout/native_ad_interscroller_layout_0", R.layout.native_ad_interscroller_layout);
      sKeys.put("layout/native_ad_text_layout_0", R.layout.native_ad_text_layout);
      sKeys.put("layout/native_custom_template_ad_in_stream_video_0", R.layout.native_custom_template_ad_in_stream_video);
      sKeys.put("layout/native_manufacturer_layout_0", R.layout.native_manufacturer_layout);
      sKeys.put("layout/native_sponsored_episode_ad_layout_0", R.layout.native_sponsored_episode_ad_layout);
      sKeys.put("layout/shimmer_container_ads_layout_0", R.layout.shimmer_container_ads_layout);
      sKeys.put("layout/view_text_input_0", R.layout.view_text_input);
    }
  }
}
