/*
 * Pushes the current button string into the layout's single TextView. Setters and invalidateAll
 * set bits in mDirtyFlags under the object lock and request a rebind. executeBindings later copies
 * the flags and clears them under the same lock, then updates the view only when a relevant bit
 * was set.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltenex.raltelor.live.explorelivevents.BR;

public class ButtonItemBindingImpl extends ButtonItemBinding {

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

  public ButtonItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers one view, which the private constructor reads from index 0 as tvButton.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ButtonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]
        );
    this.tvButton.setTag(null);
    // Tags the root with this binding, so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending bits with the full-refresh bit 0x2, which executeBindings treats
        // like a text change.
        mDirtyFlags = 2L;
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
    // Any other id returns false, so callers can tell the variable does not belong to this layout.
    // A non-String value for BR.button throws ClassCastException.
    if (BR.button == variableId) {
      setButton((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setButton(@Nullable String Button) {
    this.mButton = Button;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.button);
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
    String button = mButton;
    // Mask 0x3 covers both the text bit and the refresh bit. For example, after setButton the
    // flags are 0x1, and 0x1 & 0x3 is nonzero, so setText runs, even with null.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.tvButton, button);
    }
  }
}
