/*
 * Connects this module's layouts to their generated binding classes for the data binding
 * framework. A layout resource id is first turned into a small local constant through a static
 * sparse table. The root view's tag is then checked against the expected tag string before the
 * matching binding is built. Separate static tables map a tag string back to its resource id, and
 * a small int back to a property name. All tables are filled once when the class loads. The base
 * adapters mapper is reported as a dependency so its bindings are also found.
 */
package com.beltenex.raltelor.live.explorelivevents;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentLiveEvent1BindingImpl;
import com.beltenex.raltelor.live.explorelivevents.databinding.ItemFacultyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FRAGMENTLIVEEVENT1 = 7;

  private static final int LAYOUT_ITEMFACULTY = 9;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not handled here.
   * This is why the local constants are positive and the lookups test for a value greater than 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_live_event1, LAYOUT_FRAGMENTLIVEEVENT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.beltenex.raltelor.live.explorelivevents.R.layout.item_faculty, LAYOUT_ITEMFACULTY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the tag written for the default "_0" layout variant is accepted. A null tag throws a
      // RuntimeException. Any other tag throws an IllegalArgumentException, so a view from a
      // different layout is never bound by mistake.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLIVEEVENT1: {
          if ("layout/fragment_live_event1_0".equals(tag)) {
            return new FragmentLiveEvent1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_event1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFACULTY: {
          if ("layout/item_faculty_0".equals(tag)) {
            return new ItemFacultyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_faculty is invalid. Received: " + tag);
        }
      }
    }
    // A layout id not in the table yields null, so the framework can ask another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty views array returns null before any lookup, so views[0] is read only when it
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverses the layout tag, for example "layout/item_faculty_0" gives R.layout.item_faculty,
    // and any unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from the table, so 12 or any negative id
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/fragment_live_event1_0", com.beltenex.raltelor.live.explorelivevents.R.layout.fragment_live_event1);
      sKeys.put("layout/item_faculty_0", com.beltenex.raltelor.live.explorelivevents.R.layout.item_faculty);
    }
  }

  /**
   * The ids used here run 0 to 11 with their own name order and are separate from the numbers in
   * BR.
   */
  private static class InnerBrLookup {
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
