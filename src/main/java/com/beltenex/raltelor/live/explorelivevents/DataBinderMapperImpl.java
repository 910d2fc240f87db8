package com.beltenex.raltelor.live.explorelivevents;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.databinding.ButtonItemBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.DropdownFilterItemBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.EventItemBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentEventsBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentExploreBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentFilterSelectionBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentLiveEvent1BindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentRegisteredBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.ItemFacultyBindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.QuickFilterItemView2BindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.QuickFiltersView2BindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.ViewEventFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves this module's layout ids and root-view tags to binding classes, and binding ids to
 * names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because a miss in INTERNAL_LAYOUT_ID_LOOKUP returns 0. Keep
   * them positive and distinct, or a miss would be taken for a real layout.
   */
  private static final int LAYOUT_BUTTONITEM = 1;

  private static final int LAYOUT_DROPDOWNFILTERITEM = 2;

  private static final int LAYOUT_EVENTITEM = 3;

  private static final int LAYOUT_FRAGMENTEVENTS = 4;

  private static final int LAYOUT_FRAGMENTEXPLORE = 5;

  private static final int LAYOUT_FRAGMENTFILTERSELECTION = 6;

  private static final int LAYOUT_FRAGMENTLIVEEVENT1 = 7;

  private static final int LAYOUT_FRAGMENTREGISTERED = 8;

  private static final int LAYOUT_ITEMFACULTY = 9;

  private static final int LAYOUT_QUICKFILTERITEMVIEW2 = 10;

  private static final int LAYOUT_QUICKFILTERSVIEW2 = 11;

  private static final int LAYOUT_VIEWEVENTFOOTER = 12;

  /**
   * Every layout listed here needs a case in getDataBinder and a tag in InnerLayoutIdLookup.
   * Without the case, the layout falls through to the final null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.button_item, LAYOUT_BUTTONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.dropdown_filter_item, LAYOUT_DROPDOWNFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.event_item, LAYOUT_EVENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_events, LAYOUT_FRAGMENTEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_explore, LAYOUT_FRAGMENTEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_filter_selection, LAYOUT_FRAGMENTFILTERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_live_event1, LAYOUT_FRAGMENTLIVEEVENT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_registered, LAYOUT_FRAGMENTREGISTERED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.item_faculty, LAYOUT_ITEMFACULTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.quick_filter_item_view2, LAYOUT_QUICKFILTERITEMVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.quick_filters_view2, LAYOUT_QUICKFILTERSVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.view_event_footer, LAYOUT_VIEWEVENTFOOTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an id that was never put. An id from outside this module
    // therefore skips the switch and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The binding class is chosen only after the root view's tag is checked. For a known layout,
      // a null tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BUTTONITEM: {
          // The tag must match this string exactly. A known layout with any other tag throws
          // IllegalArgumentException and is never silently skipped.
          if ("layout/button_item_0".equals(tag)) {
            return new ButtonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for button_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DROPDOWNFILTERITEM: {
          if ("layout/dropdown_filter_item_0".equals(tag)) {
            return new DropdownFilterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dropdown_filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTITEM: {
          if ("layout/event_item_0".equals(tag)) {
            return new EventItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENTS: {
          if ("layout/fragment_events_0".equals(tag)) {
            return new FragmentEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_events is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPLORE: {
          if ("layout/fragment_explore_0".equals(tag)) {
            return new FragmentExploreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_explore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTERSELECTION: {
          if ("layout/fragment_filter_selection_0".equals(tag)) {
            return new FragmentFilterSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEEVENT1: {
          if ("layout/fragment_live_event1_0".equals(tag)) {
            return new FragmentLiveEvent1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_event1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTERED: {
          if ("layout/fragment_registered_0".equals(tag)) {
            return new FragmentRegisteredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_registered is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFACULTY: {
          if ("layout/item_faculty_0".equals(tag)) {
            return new ItemFacultyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_faculty is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKFILTERITEMVIEW2: {
          if ("layout/quick_filter_item_view2_0".equals(tag)) {
            return new QuickFilterItemView2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quick_filter_item_view2 is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKFILTERSVIEW2: {
          if ("layout/quick_filters_view2_0".equals(tag)) {
            return new QuickFiltersView2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quick_filters_view2 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVENTFOOTER: {
          if ("layout/view_event_footer_0".equals(tag)) {
            return new ViewEventFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_event_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids, including 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout still ends in null here, but only after its first
      // view has passed the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value a lookup miss gives in
    // getDataBinder.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Also returns the base adapters mapper, so the layouts and ids it resolves are reachable
    // beside this module's own.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares. Changing one here without
     * changing its literal there makes getLayoutId and getDataBinder disagree. For example,
     * getLayoutId could return a layout id whose binding then throws on the tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/button_item_0", com.beltenex.raltelor.live.explorelivevents.R.layout.button_item);
      sKeys.put("layout/dropdown_filter_item_0", com.beltenex.raltelor.live.explorelivevents.R.layout.dropdown_filter_item);
      sKeys.put("layout/event_item_0", com.beltenex.raltelor.live.explorelivevents.R.layout.event_item);
      sKeys.put("layout/fragment_events_0", com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_events);
      sKeys.put("layout/fragment_explore_0", com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_explore);
      sKeys.put("layout/fragment_filter_selection_0", com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_filter_selection);
      sKeys.put("layout/fragment_live_event1_0", com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_live_event1);
      sKeys.put("layout/fragment_registered_0", com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_registered);
      sKeys.put("layout/item_faculty_0", com.beltenex.raltelor.live.explorelivevents.R.layout.item_faculty);
      sKeys.put("layout/quick_filter_item_view2_0", com.beltenex.raltelor.live.explorelivevents.R.layout.quick_filter_item_view2);
      sKeys.put("layout/quick_filters_view2_0", com.beltenex.raltelor.live.explorelivevents.R.layout.quick_filters_view2);
      sKeys.put("layout/view_event_footer_0", com.beltenex.raltelor.live.explorelivevents.R.layout.view_event_footer);
    }
  }

  private static class InnerBrLookup {
    /**
     * Keys run 0 to 11 with one name each. This table alone decides what convertBrIdToString
     * returns.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "button");
      sKeys.put(2, "buttonText");
      sKeys.put(3, "context");
      sKeys.put(4, "displayLoader");
      sKeys.put(5, "event");
      sKeys.put(6, "eventsViewModel");
      sKeys.put(7, "filter");
      sKeys.put(8, "filterName");
      sKeys.put(9, "liveEvent");
      sKeys.put(10, "shouldHideBranding");
      sKeys.put(11, "styleManager");
    }
  }
}
