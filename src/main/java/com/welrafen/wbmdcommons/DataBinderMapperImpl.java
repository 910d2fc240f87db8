/*
 * Turns inflated views into the binding classes of this module's five layouts. Lookup runs in two
 * steps: an Android layout resource id is first mapped to a small local code, and then the view's
 * tag must match that layout's "layout/<name>_0" string before the binding object is built.
 * getLayoutId performs the reverse lookup from tag to resource id through a separate map that
 * holds the same five strings. collectDependencies hands back the base adapters mapper from the
 * data binding library, so bindings from that library can be resolved as well.
 */
package com.welrafen.wbmdcommons;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrafen.wbmdcommons.databinding.ConfirmDialogFragmentBindingImpl;
import com.welrafen.wbmdcommons.databinding.EmptyStateDottedBorderWithTextBindingImpl;
import com.welrafen.wbmdcommons.databinding.EmptyStateYellowBarBindingImpl;
import com.welrafen.wbmdcommons.databinding.TooltipLayoutBindingImpl;
import com.welrafen.wbmdcommons.databinding.YelloTextBannerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this module.
   */
  private static final int LAYOUT_CONFIRMDIALOGFRAGMENT = 1;

  private static final int LAYOUT_EMPTYSTATEDOTTEDBORDERWITHTEXT = 2;

  private static final int LAYOUT_EMPTYSTATEYELLOWBAR = 3;

  private static final int LAYOUT_TOOLTIPLAYOUT = 4;

  private static final int LAYOUT_YELLOTEXTBANNER = 5;

  /**
   * This map goes from R.layout resource ids to the local codes 1 to 5. The static block fills it
   * once when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrafen.wbmdcommons.R.layout.confirm_dialog_fragment, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrafen.wbmdcommons.R.layout.empty_state_dotted_border_with_text, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrafen.wbmdcommons.R.layout.empty_state_yellow_bar, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrafen.wbmdcommons.R.layout.tooltip_layout, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrafen.wbmdcommons.R.layout.yello_text_banner, 5);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module finds no entry and yields 0, so the method skips every check and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag throws a RuntimeException. A tag that does not exactly
      // equal that layout's expected string throws an IllegalArgumentException that includes the
      // tag it received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CONFIRMDIALOGFRAGMENT: {
          if("layout/confirm_dialog_fragment_0".equals(tag)) {
            return new ConfirmDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirm_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSTATEDOTTEDBORDERWITHTEXT: {
          if("layout/empty_state_dotted_border_with_text_0".equals(tag)) {
            return new EmptyStateDottedBorderWithTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_dotted_border_with_text is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSTATEYELLOWBAR: {
          if("layout/empty_state_yellow_bar_0".equals(tag)) {
            return new EmptyStateYellowBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_yellow_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLTIPLAYOUT: {
          if("layout/tooltip_layout_0".equals(tag)) {
            return new TooltipLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tooltip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_YELLOTEXTBANNER: {
          if("layout/yello_text_banner_0".equals(tag)) {
            return new YelloTextBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yello_text_banner is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload handles layouts whose root is several views, and it reads the tag only from
    // the first view. A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout has a case in this switch. A known layout with a tagged first view therefore
      // still ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, which callers read as "no layout".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other BR id returns null here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds only the androidx base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Each tag string here is the same one that getDataBinder compares against. The two sets must
     * be edited together when a layout is added or renamed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/confirm_dialog_fragment_0", com.welrafen.wbmdcommons.R.layout.confirm_dialog_fragment);
      sKeys.put("layout/empty_state_dotted_border_with_text_0", com.welrafen.wbmdcommons.R.layout.empty_state_dotted_border_with_text);
      sKeys.put("layout/empty_state_yellow_bar_0", com.welrafen.wbmdcommons.R.layout.empty_state_yellow_bar);
      sKeys.put("layout/tooltip_layout_0", com.welrafen.wbmdcommons.R.layout.tooltip_layout);
      sKeys.put("layout/yello_text_banner_0", com.welrafen.wbmdcommons.R.layout.yello_text_banner);
    }
  }
}
