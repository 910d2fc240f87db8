/*
 * Copies a filter's label and a style manager's regular font onto one AppCompatButton. Each setter
 * ORs its own bit into mDirtyFlags under the lock and requests a rebind. executeBindings copies
 * the bits, clears them, and then reads and applies only the values whose bits or the full-refresh
 * bit are set. This way a font change does not reset the text, and a text change does not reset
 * the font.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.ui.DropdownFilterButton;
import com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt;
import com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreFontsContainer;
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager;

public class DropdownFilterItemBindingImpl extends DropdownFilterItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // state
  private long mDirtyFlags = -1L;

  public DropdownFilterItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DropdownFilterItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[0]
        );
    this.tbFilter.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces pending bits with the refresh bit 0x4, which both masks in executeBindings
        // include.
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // A value of the wrong type for either id throws ClassCastException, and an unknown id returns
    // false.
    if (BR.filter == variableId) {
      setFilter((DropdownFilterButton) variable);
    }
    else if (BR.styleManager == variableId) {
      setStyleManager((StyleManager) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFilter(@Nullable DropdownFilterButton Filter) {
    this.mFilter = Filter;
    synchronized(this) {
      // OR rather than assignment keeps a pending style change from being dropped if both setters
      // run before one rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.filter);
    super.requestRebind();
  }

  @Override
  public void setStyleManager(@Nullable StyleManager StyleManager) {
    this.mStyleManager = StyleManager;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.styleManager);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DropdownFilterButton filter = mFilter;
    StyleManager styleManager = mStyleManager;
    String textFilter = null;
    ExploreFontsContainer stylesManagerFonts = null;
    int stylesManagerFontsRegularFont = 0;

    // Mask 5 is filter (0x1) plus refresh (0x4). After only setStyleManager the flags are 0x2, and
    // 2 & 5 is 0, so the label is neither read nor reset.
    long dirtyFlagsDerived4 = dirtyFlags & 5;
    if (dirtyFlagsDerived4 != 0) {

        if (filter != null) {
            // read filter.text
            textFilter = filter.getText();
        }
    }
    // Mask 6 is style manager (0x2) plus refresh (0x4).
    long dirtyFlagsDerived5 = dirtyFlags & 6;
    if (dirtyFlagsDerived5 != 0) {

        if (styleManager != null) {
            // read styleManager.fonts
            stylesManagerFonts = styleManager.getFonts();
        }

        // If styleManager or its fonts are null, the font stays 0, and setFont below is still
        // called with 0.
        if (stylesManagerFonts != null) {
            // read styleManager.fonts.regularFont
            stylesManagerFontsRegularFont = stylesManagerFonts.getRegularFont();
        }
    }
    // Uses the same bits as mask 6, so a new filter alone leaves the font untouched.
    if ((dirtyFlags & 0x6L) != 0) {
        BindingAdaptersKt.setFont(this.tbFilter, stylesManagerFontsRegularFont);
    }
    // Runs for a new filter even when it is null, in which case the text is set to null.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.tbFilter, textFilter);
    }
  }
}
